package com.selrivex.rentile

/** Tile identifier by zoom level and x/y coordinates. */
data class TileId(val z: Int, val x: Int, val y: Int)
