// Stand-in for the Rentile engine's tile acquirers (the engine is not part of this project):
// fetch through ResourceLoader, then check that the bytes decode.
package com.selrivex.rentile.internal

import com.selrivex.rentile.ResourceAccessMode
import com.selrivex.rentile.ResourceClass
import com.selrivex.rentile.ResourceDecodeException
import com.selrivex.rentile.internal.mvt.Tile
import com.selrivex.rentile.internal.mvt.VectorResource
import com.selrivex.rentile.internal.mvt.VectorTilePart
import com.selrivex.rentile.internal.mvt.VectorTileSample
import com.selrivex.rentile.internal.raster.RasterResource
import com.selrivex.rentile.internal.raster.RasterSample
import com.selrivex.rentile.internal.raster.RasterTilePart
import java.io.ByteArrayInputStream
import java.util.zip.GZIPInputStream
import okio.ByteString.Companion.toByteString
import org.jetbrains.skia.Image

/** Vector tiles may arrive gzip-compressed without a Content-Encoding header. */
internal fun gunzipIfNeeded(bytes: ByteArray): ByteArray =
    if (bytes.size >= 2 && bytes[0] == 0x1f.toByte() && bytes[1] == 0x8b.toByte()) {
        GZIPInputStream(ByteArrayInputStream(bytes)).use { it.readBytes() }
    } else {
        bytes
    }

internal class VectorResourceAcquirer(private val loader: ResourceLoader) {
    /**
     * accessMode is never read here, so every fetch is left to loader.load whatever mode is
     * passed, while the library's ResourceAccessMode documents NORMAL as reading the raw store
     * first and falling back to the transport.
     */
    suspend fun acquire(sample: VectorTileSample, accessMode: ResourceAccessMode): VectorResource {
        val tile = sample.sourceTile
        val id = "${sample.source.id}/${tile.z}/${tile.x}/${tile.y}"
        val bytes = loader.load(ResourceClass.VECTOR_TILE, sample.source.urlFor(tile.z, tile.x, tile.y), id, listOf(sample.outputTile))
        val plain = gunzipIfNeeded(bytes)
        val decoded = try {
            Tile.ADAPTER.decode(plain)
        } catch (failure: Exception) {
            throw ResourceDecodeException("Vector tile could not be decoded", ResourceClass.VECTOR_TILE, id, affectedTiles = listOf(sample.outputTile), cause = failure)
        }
        return VectorResource(sample, listOf(VectorTilePart(tile, decoded, plain)), bytes.toByteString().sha256().hex())
    }
}

internal class RasterResourceAcquirer(private val loader: ResourceLoader) {
    /**
     * As in the vector acquirer, accessMode is not read here.
     */
    suspend fun acquire(sample: RasterSample, accessMode: ResourceAccessMode): RasterResource {
        val tile = sample.sourceTile
        val resourceClass = sample.source.resourceClass
        val id = "${sample.source.id}/${tile.z}/${tile.x}/${tile.y}"
        val bytes = loader.load(resourceClass, sample.source.urlFor(tile.z, tile.x, tile.y), id, listOf(sample.outputTile))
        try {
            Image.makeFromEncoded(bytes).close()
        } catch (failure: Exception) {
            throw ResourceDecodeException("Raster tile could not be decoded", resourceClass, id, affectedTiles = listOf(sample.outputTile), cause = failure)
        }
        return RasterResource(sample, listOf(RasterTilePart(tile, bytes)), bytes.toByteString().sha256().hex())
    }
}
