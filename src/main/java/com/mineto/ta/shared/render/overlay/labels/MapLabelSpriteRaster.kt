package com.mineto.ta.shared.render.overlay.labels

/**
 * Drawn label pixels: [width] × [height] RGBA, four bytes per pixel.
 */
class MapLabelSpriteRaster(
    val width: Int,
    val height: Int,
    private val rgba: ByteArray,
) {
    init {
        require(width > 0 && height > 0) {
            "map-label sprite dimensions must be positive"
        }
        // Long arithmetic avoids Int overflow: 30000×30000×4 is 3.6e9, which is above
        // Int.MAX_VALUE.
        val expectedBytesLong = width.toLong() * height.toLong() * 4L
        require(expectedBytesLong <= Int.MAX_VALUE.toLong()) {
            "map-label sprite ${width}x$height needs $expectedBytesLong bytes"
        }
        // toInt cannot truncate here, because the previous check bounds the value.
        require(rgba.size == expectedBytesLong.toInt()) {
            "map-label sprite expected $expectedBytesLong bytes for ${width}x$height, got ${rgba.size}"
        }
    }

    /**
     * Borrow the internal RGBA bytes without copying; callers must not modify them.
     */
    fun borrowRgba(): ByteArray = rgba
}
