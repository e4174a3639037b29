/*
 * Holds the same source fields as the full preflight result, minus the asset map and ocean source,
 * with optional parts defaulting to empty or null.
 */
package com.mineto.ta.shared.render.assets

data class PreflightSourcesResult(
    val tileSource: TileSource,
    val warnings: List<String> = emptyList(),
    val terrain: TerrainSpec? = null,
    val vectorSource: TileSource? = null,
    val labelLayers: List<LabelLayerSpec> = emptyList(),
    val groundRadiance: GroundRadiance? = null,
)
