package com.mineto.ta.shared.render.world.surface

/**
 * Supplies the ocean coverage mask for the surface tile [z]/[x]/[y] at the given raster size.
 */
internal interface OceanMaskProvider {
    fun alphaForSurfaceTile(
        z: Int,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
    ): SurfaceOceanMask
}
