/*
 * Pairs an annotation index with its pin scale for one frame.
 */
package com.mineto.ta.shared.render.annotations.photo

data class PhotoPinEvent(
    val annotationIndex: Int,
    val scale: Float,
)
