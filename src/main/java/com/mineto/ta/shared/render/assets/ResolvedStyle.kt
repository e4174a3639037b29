package com.mineto.ta.shared.render.assets

import kotlinx.serialization.json.JsonObject

/**
 * A resolved tile style: its [TileSource], key and any warnings, plus the optional vector style,
 * vector source and label layers.
 */
public data class ResolvedStyle(
    val source: TileSource,
    val key: String,
    val warnings: List<String> = emptyList(),
    val style: JsonObject? = null,
    val vectorSource: TileSource? = null,
    val labelLayers: List<LabelLayerSpec> = emptyList(),
)
