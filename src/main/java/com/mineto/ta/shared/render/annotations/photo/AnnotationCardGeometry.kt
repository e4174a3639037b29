/*
 * Holds integer card dimensions, fractional display dimensions and the frame rectangle.
 */
package com.mineto.ta.shared.render.annotations.photo

internal data class AnnotationCardGeometry(
    val width: Int,
    val height: Int,
    val displayWidth: Double,
    val displayHeight: Double,
    val frameRect: AnnotationRect,
)
