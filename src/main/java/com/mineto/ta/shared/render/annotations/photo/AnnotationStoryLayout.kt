/*
 * Pairs a canvas size with optional media and text rectangles.
 */
package com.mineto.ta.shared.render.annotations.photo

data class AnnotationStoryLayout(
    val canvasSize: AnnotationSize,
    val mediaRect: AnnotationRect?,
    val textRect: AnnotationRect?,
)
