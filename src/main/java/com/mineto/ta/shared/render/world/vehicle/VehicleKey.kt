/*
 * Data-class key whose equality compares id, type name and optional texture id.
 */
package com.mineto.ta.shared.render.world.vehicle

data class VehicleKey(
    val id: Int,
    val typeName: String,
    val textureId: Int?,
)
