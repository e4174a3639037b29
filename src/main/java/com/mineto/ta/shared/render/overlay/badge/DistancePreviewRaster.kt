/*
 * Holds an RGBA pixel buffer; construction throws unless both sides are positive and the array
 * holds exactly four bytes per pixel.
 */
package com.mineto.ta.shared.render.overlay.badge

internal data class DistancePreviewRaster(
    val width: Int,
    val height: Int,
    val straightRgba: ByteArray,
) {
    init {
        require(width > 0 && height > 0) { "Distance preview dimensions must be positive" }
        require(straightRgba.size == width * height * 4) {
            "Distance preview must contain exactly ${width * height * 4} RGBA bytes"
        }
    }
}
