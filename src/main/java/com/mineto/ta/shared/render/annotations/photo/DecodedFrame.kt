/*
 * Holds one decoded RGBA frame whose pixel array is private: the constructor copies the input and
 * every read of rgba returns a fresh copy, so outside code cannot change the stored pixels. Only
 * borrowRgba hands out the live array, for in-module callers that want to avoid the copy.
 * Construction fails unless both dimensions are positive and the byte count matches rgbaByteSize.
 * Equality and hashing use the dimensions and the pixel contents, not array identity.
 */
package com.mineto.ta.shared.render.annotations.photo

class DecodedFrame(
    rgba: ByteArray,
    val width: Int,
    val height: Int,
) {
    private val pixels = rgba.copyOf()

    init {
        require(width > 0 && height > 0) {
            "decoded frame dimensions must be positive, got ${width}x$height"
        }
        val expectedBytes = rgbaByteSize(width, height)
        require(pixels.size.toLong() == expectedBytes) {
            "decoded RGBA size ${pixels.size} does not match ${width}x$height ($expectedBytes bytes)"
        }
    }

    val rgba: ByteArray
        get() = pixels.copyOf()

    val byteSize: Long
        get() = pixels.size.toLong()

    /**
     * Returns the stored array itself; writing to it changes this frame's pixels, equality and
     * hash.
     */
    internal fun borrowRgba(): ByteArray = pixels

    override fun equals(other: Any?): Boolean =
        other is DecodedFrame &&
            width == other.width &&
            height == other.height &&
            pixels.contentEquals(other.pixels)

    /**
     * Combines width, height and the pixel content hash, so it stays consistent with equals.
     */
    override fun hashCode(): Int =
        31 * (31 * width + height) + pixels.contentHashCode()

    override fun toString(): String =
        "DecodedFrame(${width}x${height}, ${pixels.size} bytes)"
}
