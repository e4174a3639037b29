/*
 * Axis-aligned rectangle stored by its four edges; width and height are computed by subtraction,
 * so they go negative if the edges are reversed.
 */
package com.mineto.ta.shared.render.annotations.photo

data class AnnotationRect(
    val left: Double,
    val top: Double,
    val right: Double,
    val bottom: Double,
) {
    val width: Double get() = right - left
    val height: Double get() = bottom - top
}
