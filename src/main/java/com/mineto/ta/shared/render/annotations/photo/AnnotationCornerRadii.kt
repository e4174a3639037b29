/*
 * Four corner radii, ordered clockwise from top-start in left-to-right layouts.
 */
package com.mineto.ta.shared.render.annotations.photo

data class AnnotationCornerRadii(
    val topStart: Double,
    val topEnd: Double,
    val bottomEnd: Double,
    val bottomStart: Double,
)
