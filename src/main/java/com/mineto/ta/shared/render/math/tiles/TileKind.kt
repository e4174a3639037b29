package com.mineto.ta.shared.render.math.tiles

/**
 * The kind of overlay a tile carries.
 */
enum class TileKind { RASTER, OCEAN_MASK, VECTOR, TERRAIN }
