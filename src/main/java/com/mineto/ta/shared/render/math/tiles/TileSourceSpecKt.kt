@file:JvmName("TileSourceSpecKt")

package com.mineto.ta.shared.render.math.tiles

import com.mineto.ta.shared.render.math.TILE_SIZE
import kotlin.math.log2

// Number of zoom levels a tile of this size is offset from a 512-pixel tile.
internal fun zoomShiftFor(tileSize: Int): Int =
    log2(TILE_SIZE / tileSize).toInt()
