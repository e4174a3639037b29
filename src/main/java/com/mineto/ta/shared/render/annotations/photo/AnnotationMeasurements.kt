/*
 * Holds the Double sizes used for annotation shadows, the pin's size, border, radius, triangle and
 * shadow, and stories.
 */
package com.mineto.ta.shared.render.annotations.photo

data class AnnotationMeasurements(
    val shadowBlur: Double,
    val shadowOffsetX: Double,
    val shadowOffsetY: Double,
    val pinSize: Double,
    val pinBorder: Double,
    val pinRadius: Double,
    val pinTriangleHeight: Double,
    val pinShadowBlur: Double,
    val storySize: Double,
)
