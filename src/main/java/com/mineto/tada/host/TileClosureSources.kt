package com.mineto.tada.host

import com.mineto.ta.shared.render.math.tiles.TerrainTilePlanSpec
import com.mineto.ta.shared.render.math.tiles.TileSourceSpec

/**
 * The tile sources a closure is planned from: the raster source, plus the optional vector and
 * terrain sources.
 */
class TileClosureSources(
    val raster: TileSourceSpec,
    val vector: TileSourceSpec?,
    val terrain: TerrainTilePlanSpec?,
)
