package com.mineto.ta.shared.render.overlay.avatar

/**
 * Materialised animation values for an avatar.
 */
internal data class AvatarAnimationParams(
    val offsetY: Double,
    val rotationZDeg: Double,
    val scaleY: Double,
    val pivotY: Double,
)
