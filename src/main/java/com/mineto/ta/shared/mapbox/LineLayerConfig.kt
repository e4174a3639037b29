/*
 * Bundles one line layer's ids, colour, width, opacity, emissive strength, optional dash pattern
 * and filter.
 */
package com.mineto.ta.shared.mapbox

data class LineLayerConfig(
    val layerId: String,
    val sourceId: String,
    val sourceLayer: String,
    val lineColor: String,
    val lineWidth: Double,
    val lineOpacity: Double,
    val lineEmissiveStrength: Double,
    val lineDashArray: List<Double>?,
    val filter: MapFilter,
    val belowLayerId: String? = null
)
