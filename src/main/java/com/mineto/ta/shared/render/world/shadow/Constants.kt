package com.mineto.ta.shared.render.world.shadow

import com.mineto.ta.shared.render.SHADOW_PCF_MAX_NORMALIZED_RADIUS
import com.mineto.ta.shared.render.math.SHADOW_BLUR_WIDTH
import kotlin.math.ceil

/**
 * Texels kept free around the casters in the shadow map: the farthest PCF tap reaches
 * SHADOW_BLUR_WIDTH × the kernel's longest offset, plus one texel for the bilinear edge.
 */
val SHADOW_FILTER_GUARD_TEXELS: Int = ceil(SHADOW_BLUR_WIDTH * SHADOW_PCF_MAX_NORMALIZED_RADIUS).toInt() + 1
