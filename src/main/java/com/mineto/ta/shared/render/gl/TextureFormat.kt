package com.mineto.ta.shared.render.gl

/** Texture formats with their size per pixel. */
enum class TextureFormat(val bytesPerPixel: Int) {
    RG8(2),
    RGBA8(4),
    /**
     * 24-bit depth still counts as four bytes per pixel, not three.
     */
    DEPTH24(4),
    ;
}
