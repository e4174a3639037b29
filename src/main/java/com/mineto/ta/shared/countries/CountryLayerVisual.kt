/*
 * Holds the styling inputs CountryLayer reads: fill colour or pattern, border colour, width, glow,
 * dash gap, extrusion height and peak opacity.
 */
package com.mineto.ta.shared.countries

data class CountryLayerVisual(
    val fillColor: String?,
    val fillPatternImageId: String?,
    val borderColor: String,
    val lineThickness: Double,
    val lineEmissiveStrength: Double,
    val dashGap: Double,
    val extrusionHeight: Double,
    val fillOpacity: Double
)
