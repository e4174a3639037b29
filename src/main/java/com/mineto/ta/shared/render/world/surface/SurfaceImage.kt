/*
 * Holds one decoded image and checks at construction that both sides are at least 1 and the buffer
 * is exactly width*height*4 bytes.
 */
package com.mineto.ta.shared.render.world.surface

// Straight RGBA8, exactly width*height*4 bytes, row-major.
internal class SurfaceImage(
    val width: Int,
    val height: Int,
    val rgba: ByteArray,
) {
    init {
        require(width >= 1 && height >= 1)
        require(rgba.size == width * height * 4) {
            "SurfaceImage expects ${width * height * 4} bytes for ${width}x$height, got ${rgba.size}"
        }
    }
}
