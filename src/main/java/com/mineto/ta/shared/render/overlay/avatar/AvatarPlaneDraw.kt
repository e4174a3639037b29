package com.mineto.ta.shared.render.overlay.avatar

import com.mineto.ta.shared.render.math.Mat4

/** One avatar plane to draw. */
internal data class AvatarPlaneDraw(
    val textureKey: AvatarTextureKey,
    val modelMatrix: Mat4,
    val alpha: Double,
)
