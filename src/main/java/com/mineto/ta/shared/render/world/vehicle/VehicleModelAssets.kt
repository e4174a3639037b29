/*
 * Holds raw GLB byte buffers and optional texture override bytes, null by default.
 */
package com.mineto.ta.shared.render.world.vehicle

data class VehicleModelAssets(
    val glbFiles: List<ByteArray>,
    val textureOverride: ByteArray? = null,
)
