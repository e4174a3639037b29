package com.mineto.ta.shared.render.world.surface

/**
 * Pairs an alpha byte array with a hasOcean flag; data-class equality compares the array by
 * reference.
 */
internal data class SurfaceOceanMask(
    val alpha: ByteArray,
    val hasOcean: Boolean,
)
