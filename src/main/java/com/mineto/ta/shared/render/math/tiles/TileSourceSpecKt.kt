@file:JvmName("TileSourceSpecKt")

package com.mineto.ta.shared.render.math.tiles

import kotlin.math.log2

// Number of zoom levels a tile of this size is offset from a 512-pixel tile.
internal fun zoomShiftFor(tileSize: Int): Int =
    log2(512.0 / tileSize).toInt()
