/*
 * Converts parallel longitude and latitude arrays into one projected batch of x, y and visibility
 * values.
 */
package com.mineto.ta.shared.render.annotations

fun interface AnnotationBatchProjector {
    fun project(longitudes: DoubleArray, latitudes: DoubleArray): ProjectedAnnotationBatch
}
