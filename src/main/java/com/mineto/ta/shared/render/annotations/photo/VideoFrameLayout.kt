/*
 * Describes frame dimensions; both width and height must be positive.
 */
package com.mineto.ta.shared.render.annotations.photo

data class VideoFrameLayout(
    val width: Int,
    val height: Int,
) {
    init {
        require(width > 0 && height > 0) {
            "video frame dimensions must be positive, got ${width}x$height"
        }
        // This call runs only for its own checks, and its result is discarded.
        rgbaByteSize(width, height)
    }

    val byteSize: Long
        get() = rgbaByteSize(width, height)
}
