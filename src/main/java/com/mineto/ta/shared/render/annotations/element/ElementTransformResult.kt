package com.mineto.ta.shared.render.annotations.element

import com.mineto.ta.shared.render.math.Vec3

/**
 * Final per-element transform. [opacity] is always present; the translation and
 * rotation fields default to zero.
 */
data class ElementTransformResult(
    val translationZ: Double,
    /** Residual non-uniform scale multiplier. */
    val scale: Vec3,
    val opacity: Double,
    val translationX: Double = 0.0,
    val translationY: Double = 0.0,
    /** Rotation in degrees. */
    val rotationDeg: Vec3 = Vec3(0.0, 0.0, 0.0),
)
