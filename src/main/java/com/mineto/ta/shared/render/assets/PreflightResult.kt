/*
 * Holds a preflight outcome: a required tile source and asset paths keyed by string, plus
 * warnings, terrain, vector source, label layers, ground radiance and ocean source, which default
 * to empty or null.
 */
package com.mineto.ta.shared.render.assets

import okio.Path

data class PreflightResult(
    val tileSource: TileSource,
    val assets: Map<String, Path>,
    val warnings: List<String> = emptyList(),
    val terrain: TerrainSpec? = null,
    val vectorSource: TileSource? = null,
    val labelLayers: List<LabelLayerSpec> = emptyList(),
    val groundRadiance: GroundRadiance? = null,
    /** null = no ocean source. */
    val oceanSource: OceanSource? = null,
)
