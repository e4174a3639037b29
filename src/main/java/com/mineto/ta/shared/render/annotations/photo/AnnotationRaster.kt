/*
 * Wraps an RGBA image whose size is checked against its dimensions, copying pixels on the way in
 * and out.
 */
package com.mineto.ta.shared.render.annotations.photo

class AnnotationRaster(
    val width: Int,
    val height: Int,
    rgba: ByteArray,
) {
    /**
     * Copied so later changes to the caller's array cannot alter this raster.
     */
    private val pixels: ByteArray = rgba.copyOf()

    init {
        require(width > 0 && height > 0) {
            "annotation raster dimensions must be positive, got ${width}x${height}"
        }
        // The byte count is widened to Long to compare with rgbaByteSize.
        require(pixels.size.toLong() == rgbaByteSize(width, height)) {
            "annotation raster has ${pixels.size} bytes for ${width}x${height}"
        }
    }

    val rgba: ByteArray
        get() = pixels.copyOf()

    val byteSize: Long
        get() = pixels.size.toLong()

    // Returns the backing array without copying.
    internal fun borrowRgba(): ByteArray = pixels
}
