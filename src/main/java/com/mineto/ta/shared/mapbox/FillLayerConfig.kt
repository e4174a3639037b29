/*
 * Bundles one fill layer's ids, optional colour and pattern image id, opacity and filter.
 */
package com.mineto.ta.shared.mapbox

data class FillLayerConfig(
    val layerId: String,
    val sourceId: String,
    val sourceLayer: String,
    val fillColor: String?,
    val fillPatternImageId: String? = null,
    val fillOpacity: Double,
    val filter: MapFilter,
    val belowLayerId: String? = null
)
