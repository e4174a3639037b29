package com.selrivex.rentile

/** Raw Mapbox Vector Tile bytes acquired for [requestedTile]; they decoded as a tile. */
class ValidatedMvtTile(val requestedTile: TileId, bytes: ByteArray) {
    private val stored = bytes.copyOf()
    val bytes: ByteArray get() = stored.copyOf()
}
