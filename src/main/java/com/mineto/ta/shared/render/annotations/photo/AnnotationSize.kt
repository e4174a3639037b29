/*
 * Plain width and height pair in doubles, with no range checks.
 */
package com.mineto.ta.shared.render.annotations.photo

data class AnnotationSize(
    val width: Double,
    val height: Double,
)
