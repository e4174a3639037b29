package com.selrivex.rentile

/** Raw raster-dem image bytes acquired for [requestedTile]; they decoded as an image. */
class ValidatedDemTile(val requestedTile: TileId, bytes: ByteArray) {
    private val stored = bytes.copyOf()
    val bytes: ByteArray get() = stored.copyOf()
}
