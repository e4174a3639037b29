/*
 * Keys a prepared video raster; data-class equality compares all four fields.
 */
package com.mineto.ta.shared.render.annotations.photo

data class PreparedVideoRasterKey(
    val annotationIndex: Int,
    val mediaIndex: Int,
    val frameKey: VideoFrameKey,
    val purpose: AnnotationRasterPurpose,
)
