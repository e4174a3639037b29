/*
 * Carries the rasterized label bitmap and checks its dimensions when it is built.
 */
package com.mineto.ta.shared.render.annotations.label

data class PlaceLabelRasterResult(
    val width: Int,
    val height: Int,
    val straightRgba: ByteArray,
) {
    init {
        require(width > 0 && height > 0) { "Place-label raster dimensions must be positive" }
        // The array length must equal width × height × 4, so 10x5 needs 200 bytes.
        require(straightRgba.size == width * height * 4) {
            "Place-label raster must contain exactly ${width * height * 4} RGBA bytes"
        }
    }
}
