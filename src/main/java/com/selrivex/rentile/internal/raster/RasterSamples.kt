/*
 * Describes which raster source tile each output tile is drawn from, and composes four child tiles
 * into one resource that stands in for their parent. Samples reuse the vector sample rules, so
 * zoom capping and bounds checks match vector sources.
 */
package com.selrivex.rentile.internal.raster

import com.selrivex.rentile.ResourceSubstitution
import com.selrivex.rentile.TileId
import com.selrivex.rentile.TileSubstitutionStrategy
import com.selrivex.rentile.internal.mvt.childTiles
import com.selrivex.rentile.internal.mvt.sampleFor
import com.selrivex.rentile.internal.style.CompiledTileSource
import okio.ByteString.Companion.encodeUtf8

/** The raster (or raster-dem) source tile drawn into [outputTile]. */
internal data class RasterSample(
    val source: CompiledTileSource,
    val outputTile: TileId,
    val sourceTile: TileId,
) {
    /**
     * Equal for every output tile that shares a source tile, which lets planning acquire that tile
     * once.
     */
    val identity: String get() = "${source.idDigest}/${sourceTile.z}/${sourceTile.x}/${sourceTile.y}"
}

/** Encoded image bytes of one source tile. */
internal class RasterTilePart(val sourceTile: TileId, val bytes: ByteArray)

internal data class RasterResource(
    val sample: RasterSample,
    val parts: List<RasterTilePart>,
    val contentDigest: String,
    val substitution: ResourceSubstitution? = null,
) {
    /** The sample an exact acquisition asks for, whatever parts stand in for it now. */
    val exactSample: RasterSample get() = sample
}

internal fun rasterSampleFor(source: CompiledTileSource, tile: TileId): RasterSample? =
    sampleFor(source, tile)?.let { RasterSample(source, tile, it.sourceTile) }

/**
 * Example: source tile 5/3/7 with maxzoom 6 yields 6/6/14, 6/7/14, 6/6/15 and 6/7/15; with maxzoom
 * 5 it yields none.
 */
internal fun immediateChildren(sample: RasterSample): List<RasterSample> {
    val tile = sample.sourceTile
    if (tile.z + 1 > sample.source.maxZoom) return emptyList()
    return childTiles(tile).map { sample.copy(sourceTile = it) }
}

/**
 * The digest hashes the children's digests joined with '+', so child order changes it. The record
 * lists every part's source tile.
 */
internal fun composeRasterChildren(requested: RasterSample, children: List<RasterResource>): RasterResource {
    check(children.size == 4) { "four children are needed" }
    return RasterResource(
        sample = requested,
        parts = children.flatMap { it.parts },
        contentDigest = children.joinToString("+") { it.contentDigest }.encodeUtf8().sha256().hex(),
        substitution = ResourceSubstitution(
            requested.source.resourceClass,
            requested.source.id,
            TileSubstitutionStrategy.IMMEDIATE_CHILDREN,
            children.flatMap { child -> child.parts.map { it.sourceTile } },
        ),
    )
}
