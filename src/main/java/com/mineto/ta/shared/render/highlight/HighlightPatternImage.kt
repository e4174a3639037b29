/*
 * Holds a validated RGBA pixel buffer for a highlight pattern, copied on construction and again on
 * every read so outside arrays never share it.
 */
package com.mineto.ta.shared.render.highlight

import com.mineto.ta.shared.render.BoundedRgbaImage

/** Immutable RGBA source for a highlight pattern. */
class HighlightPatternImage internal constructor(
    val width: Int,
    val height: Int,
    rgba: ByteArray,
) {
    private val pixels = rgba.copyOf()

    init {
        require(width > 0 && height > 0) { "highlight pattern dimensions must be positive" }
        // Four bytes per pixel: a 2 by 3 pattern needs 24 bytes.
        require(pixels.size == width * height * 4) {
            "highlight pattern expects ${width * height * 4} RGBA bytes, got ${pixels.size}"
        }
    }

    internal fun copyRgba(): ByteArray = pixels.copyOf()

    companion object {
        internal fun from(decoded: BoundedRgbaImage): HighlightPatternImage =
            HighlightPatternImage(decoded.width, decoded.height, decoded.rgba)
    }
}
