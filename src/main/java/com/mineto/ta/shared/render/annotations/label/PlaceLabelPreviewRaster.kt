/*
 * Holds a preview image of width × height pixels at four bytes each; init rejects non-positive
 * sizes or a mismatched array, e.g. 2 × 3 needs 24 bytes.
 */
package com.mineto.ta.shared.render.annotations.label

data class PlaceLabelPreviewRaster(
    val width: Int,
    val height: Int,
    val straightRgba: ByteArray,
) {
    init {
        require(width > 0 && height > 0) { "Place-label preview dimensions must be positive" }
        require(straightRgba.size == width * height * 4) {
            "Place-label preview must contain exactly ${width * height * 4} RGBA bytes"
        }
    }
}
