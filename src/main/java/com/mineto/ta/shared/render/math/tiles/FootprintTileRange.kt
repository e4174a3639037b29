package com.mineto.ta.shared.render.math.tiles

// The visible footprint's tile bounding box.

data class FootprintTileRange(val minX: Int, val maxX: Int, val minY: Int, val maxY: Int)
