/*
 * Pairs a GL texture with its ocean flag and an optional average color.
 */
package com.mineto.ta.shared.render.world.surface

import com.mineto.ta.shared.render.gl.GlTexture

internal data class CachedSurfaceTexture(
    val texture: GlTexture,
    val hasOcean: Boolean,
    val averageRgb: SurfaceAverageRgb? = null,
)
