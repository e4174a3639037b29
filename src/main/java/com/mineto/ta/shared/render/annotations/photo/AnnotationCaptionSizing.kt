/*
 * Pairs a caption font size with a maximum line count.
 */
package com.mineto.ta.shared.render.annotations.photo

internal data class AnnotationCaptionSizing(
    val fontSize: Double,
    val maxLines: Int,
)
