/*
 * Bundles the settings for one fill-extrusion layer: its ids, source layer, colour, height,
 * opacity and filter.
 */
package com.mineto.ta.shared.mapbox

data class FillExtrusionLayerConfig(
    val layerId: String,
    val sourceId: String,
    val sourceLayer: String,
    val fillExtrusionColor: String,
    val fillExtrusionHeight: Double,
    val fillExtrusionOpacity: Double,
    val filter: MapFilter,
    val belowLayerId: String? = null
)
