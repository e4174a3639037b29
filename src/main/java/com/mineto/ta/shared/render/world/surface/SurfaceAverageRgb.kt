/*
 * Holds one color as three Double channels, with data-class value equality.
 */
package com.mineto.ta.shared.render.world.surface

internal data class SurfaceAverageRgb(
    val red: Double,
    val green: Double,
    val blue: Double,
)
