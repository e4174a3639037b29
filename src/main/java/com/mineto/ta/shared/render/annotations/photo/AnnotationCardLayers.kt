/*
 * Bundles a card's geometry and record with its shadow and foreground rasters.
 */
package com.mineto.ta.shared.render.annotations.photo

internal data class AnnotationCardLayers(
    val geometry: AnnotationCardGeometry,
    val record: AnnotationFrameRecord,
    val shadow: AnnotationRaster,
    val foreground: AnnotationRaster,
)
