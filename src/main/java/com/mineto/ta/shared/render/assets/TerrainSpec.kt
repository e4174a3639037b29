/*
 * Holds the terrain settings resolveTerrain picks: DEM tile source, exaggeration, encoding name
 * (decodeHeights treats non-"terrarium" as mapbox) and max zoom.
 */
package com.mineto.ta.shared.render.assets

data class TerrainSpec(val tileSource: TileSource, val exaggeration: Double, val encoding: String, val maxZoom: Int)
