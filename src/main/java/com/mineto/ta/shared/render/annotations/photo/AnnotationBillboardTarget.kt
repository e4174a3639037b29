/*
 * Interface for a target that draws placed rasters; retire and replay hooks default to no-ops.
 */
package com.mineto.ta.shared.render.annotations.photo

internal interface AnnotationBillboardTarget {
    fun draw(placements: List<PlacedAnnotationRaster>)
    fun retireVideoProducts(keys: Set<PreparedVideoRasterKey>) = Unit
    fun restartReplay() = Unit
    fun release()
}
