package com.selrivex.rentile.internal.style

import com.selrivex.rentile.ResourceClass
import com.selrivex.rentile.TerrainDemEncoding
import okio.ByteString.Companion.encodeUtf8

/** Geographic bounds of a source in degrees. */
internal data class SourceBounds(val west: Double, val south: Double, val east: Double, val north: Double)

/**
 * A tiled style source with its TileJSON resolved: URL templates, zoom range and bounds.
 */
internal class CompiledTileSource(
    val id: String,
    val resourceClass: ResourceClass,
    val tiles: List<String>,
    val minZoom: Int,
    val maxZoom: Int,
    val tileSizePx: Int,
    val bounds: SourceBounds? = null,
    val scheme: String = "xyz",
    val encoding: TerrainDemEncoding? = null,
) {
    /** Identity of the source's content: its id and templates. */
    val idDigest: String = "$id|${tiles.joinToString("|")}".encodeUtf8().sha256().hex().take(16)

    /** URL of one source tile; a tms scheme counts rows from the south. */
    fun urlFor(z: Int, x: Int, y: Int): String {
        val row = if (scheme == "tms") (1 shl z) - 1 - y else y
        return tiles[Math.floorMod(x + row, tiles.size)]
            .replace("{z}", z.toString())
            .replace("{x}", x.toString())
            .replace("{y}", row.toString())
    }
}
