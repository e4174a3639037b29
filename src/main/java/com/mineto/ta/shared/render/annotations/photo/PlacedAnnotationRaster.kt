/*
 * Pairs an annotation raster and its purpose with an annotation index and a placement box; the
 * video key defaults to null.
 */
package com.mineto.ta.shared.render.annotations.photo

data class PlacedAnnotationRaster(
    val annotationIndex: Int,
    val purpose: AnnotationRasterPurpose,
    val raster: AnnotationRaster,
    val left: Double,
    val top: Double,
    val width: Double,
    val height: Double,
    val videoProductKey: PreparedVideoRasterKey? = null,
)
