package com.mineto.ta.shared.render.world.surface

/**
 * Holds one color as three Int channels, with data-class value equality.
 */
internal data class SurfaceRgb(
    val red: Int,
    val green: Int,
    val blue: Int,
)
