/*
 * Carries one label's pixels together with the annotation index and coordinates they belong to.
 */
package com.mineto.ta.shared.render.annotations.label

data class PlaceLabelRaster(
    val annotationIndex: Int,
    val latitude: Double,
    val longitude: Double,
    val width: Int,
    val height: Int,
    val straightRgba: ByteArray,
)
