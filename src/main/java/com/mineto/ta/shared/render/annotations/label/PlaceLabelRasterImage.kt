/*
 * Holds a label bitmap under a cache key and rejects construction unless both dimensions are
 * positive.
 */
package com.mineto.ta.shared.render.annotations.label

data class PlaceLabelRasterImage(
    val cacheKey: String,
    val width: Int,
    val height: Int,
    val straightRgba: ByteArray,
) {
    init {
        require(width > 0 && height > 0) { "Place-label image dimensions must be positive" }
        // Four bytes per pixel, so a 3x2 image needs exactly 24 bytes.
        require(straightRgba.size == width * height * 4) {
            "Place-label image must contain exactly ${width * height * 4} RGBA bytes"
        }
    }
}
