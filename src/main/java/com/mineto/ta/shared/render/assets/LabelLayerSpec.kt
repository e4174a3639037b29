package com.mineto.ta.shared.render.assets

import kotlinx.serialization.json.JsonElement

/**
 * A single label specification extracted from a label-bearing symbol layer.
 */
data class LabelLayerSpec(
    val id: String,
    val textField: JsonElement?,
    val textSize: JsonElement?,
    val textFont: List<String>,
    val textColor: Rgba,
    val haloColor: Rgba,
    val haloWidth: Float,
    val transform: String,
    val anchor: String,
    val offset: Pair<Float, Float>,
    val minzoom: Float?,
    val maxzoom: Float?,
    val filter: JsonElement? = null,
    val sourceLayer: String = "place",
)
