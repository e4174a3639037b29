/*
 * Turns a highlight palette into a ResolvedHighlightVisual. A loaded pattern wins over the fill
 * color when the palette references a pattern or uses the bundled flag. Patterned highlights get
 * zero extrusion height.
 */
package com.mineto.ta.shared.render.highlight

/** Color and pattern description for one highlight. */
data class HighlightPalette(
    val patternReference: String?,
    val fillColor: HighlightColor?,
    val borderColor: HighlightColor,
    val lineThickness: Double,
    val lineEmissiveStrength: Double,
    val dashGap: Double,
    val extrusionHeight: Double,
    val fillOpacity: Double,
    val usesBundledCountryFlag: Boolean,
) {
    /** Resolves this palette against the loaded pattern bytes. */
    internal fun withPattern(patternBytes: ByteArray?): ResolvedHighlightVisual {
        // Loaded bytes are ignored unless the palette asks for a pattern.
        val pattern = patternBytes
            ?.takeIf { patternReference != null || usesBundledCountryFlag }
        // Throws IllegalStateException when patternBytes resolve to null and fillColor is null.
        check(pattern != null || fillColor != null) {
            patternReference?.let {
                "Failed to resolve bitmap pattern '$it' and fill_color is not provided"
            } ?: "No valid fill style for country highlight palette item"
        }
        // Fill color is kept only without a pattern, so exactly one of the two is set.
        val resolvedFillColor = fillColor.takeIf { pattern == null }
        return ResolvedHighlightVisual(
            patternBytes = pattern,
            fillColor = resolvedFillColor,
            borderColor = borderColor,
            lineThickness = lineThickness,
            lineEmissiveStrength = lineEmissiveStrength,
            dashGap = dashGap,
            extrusionHeight = if (pattern == null) extrusionHeight else 0.0,
            fillOpacity = fillOpacity,
        )
    }
}
