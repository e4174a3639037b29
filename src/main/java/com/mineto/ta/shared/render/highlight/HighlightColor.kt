/*
 * Splits a packed ARGB int into channels scaled to 0..1.
 */
package com.mineto.ta.shared.render.highlight

data class HighlightColor(val argb: Int) {
    /**
     * ushr keeps alpha unsigned, so an alpha byte of 0xFF gives 1.0, not a negative value.
     */
    val alpha: Double
        get() = (argb ushr 24) / 255.0

    val red: Double
        get() = ((argb ushr 16) and 0xff) / 255.0

    val green: Double
        get() = ((argb ushr 8) and 0xff) / 255.0

    val blue: Double
        get() = (argb and 0xff) / 255.0
}
