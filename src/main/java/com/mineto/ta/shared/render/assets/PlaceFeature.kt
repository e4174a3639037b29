package com.mineto.ta.shared.render.assets

/**
 * A point feature for place labels.
 *
 * [props] carries the feature's properties.
 */
data class PlaceFeature(
    val lng: Double,
    val lat: Double,
    val props: Map<String, Any>,
    /** Source-layer id within the vector source; defaults to "place". */
    val sourceLayer: String = "place",
)
