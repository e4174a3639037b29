/*
 * Turns a country highlight config and a highlight id into a HighlightPalette. The id's hash picks
 * one palette entry, and that entry's pattern and colours are combined with the config's line,
 * dash and extrusion settings, with negative settings clamped to zero.
 */
package com.mineto.ta.shared.render.highlight

import com.obtarix.routemap.CountryHighlightConfig

fun resolveHighlightPalette(
    config: CountryHighlightConfig,
    highlightId: String,
): HighlightPalette {
    // An empty palette throws IllegalStateException before the modulo can divide by zero.
    check(config.color_pallet.isNotEmpty()) {
        "CountryHighlightConfig.color_pallet must not be empty"
    }
    // Non-negative hash of the id picks a stable palette entry.
    val color = config.color_pallet[
        (highlightId.hashCode().toLong() and Int.MAX_VALUE.toLong())
            .rem(config.color_pallet.size)
            .toInt(),
    ]
    // Blank URIs become null, so they count as no pattern.
    val bitmapUri = color.bitmap_uri?.trim()?.takeIf(String::isNotEmpty)
    val fillColor = color.fill_color?.let(::HighlightColor)
    // OR-ing in a full alpha byte forces the border opaque. The bundled flag needs no pattern, no
    // fill, and unclamped thickness plus extrusion summing to zero.
    return HighlightPalette(
        patternReference = bitmapUri,
        fillColor = fillColor,
        borderColor = HighlightColor(0xFF000000.toInt() or color.border_color),
        lineThickness = config.line_thickness.coerceAtLeast(0.0),
        lineEmissiveStrength = config.line_emissive_strength.coerceAtLeast(0.0),
        dashGap = config.dash_gap.coerceAtLeast(0.0),
        extrusionHeight = config.extrusion.coerceAtLeast(0.0),
        fillOpacity = fillColor?.alpha ?: 0.75,
        usesBundledCountryFlag = bitmapUri == null && fillColor == null &&
            config.line_thickness + config.extrusion == 0.0,
    )
}
