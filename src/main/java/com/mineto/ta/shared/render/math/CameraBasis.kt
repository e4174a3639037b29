package com.mineto.ta.shared.render.math

/**
 * The derived view-projection matrix and eye/basis vectors in world-pixel space.
 */
internal data class CameraBasis(
    val vp: Mat4,
    val eye: Vec3,
    val right: Vec3,
    val trueUp: Vec3,
    val fwd: Vec3,
)
