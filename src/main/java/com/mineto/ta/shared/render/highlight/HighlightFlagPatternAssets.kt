/*
 * Supplies flag pattern SVG bytes for a country code, or null.
 */
package com.mineto.ta.shared.render.highlight

fun interface HighlightFlagPatternAssets {
    fun svg(countryCode: String): ByteArray?
}
