/*
 * Holds a 2D translation plus a rotation angle measured in degrees.
 */
package com.mineto.ta.shared.render.annotations.label

internal data class PlaceLabelTransform(
    val translateX: Double,
    val translateY: Double,
    val rotationDegrees: Double,
)
