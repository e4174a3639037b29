package com.mineto.ta.shared.render.math.tiles

/** A tile's lng/lat bounds. */
internal data class TileAngles(val west: Double, val east: Double, val south: Double, val north: Double)
