/*
 * Holds one highlight's resolved style values; only the pattern bytes and fill color may be null.
 */
package com.mineto.ta.shared.render.highlight

internal data class ResolvedHighlightVisual(
    val patternBytes: ByteArray?,
    val fillColor: HighlightColor?,
    val borderColor: HighlightColor,
    val lineThickness: Double,
    val lineEmissiveStrength: Double,
    val dashGap: Double,
    val extrusionHeight: Double,
    val fillOpacity: Double,
)
