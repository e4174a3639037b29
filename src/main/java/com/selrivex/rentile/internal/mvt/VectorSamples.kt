package com.selrivex.rentile.internal.mvt

import com.selrivex.rentile.ResourceClass
import com.selrivex.rentile.ResourceSubstitution
import com.selrivex.rentile.TileId
import com.selrivex.rentile.TileSubstitutionStrategy
import com.selrivex.rentile.internal.style.CompiledTileSource
import com.selrivex.rentile.internal.style.intersects
import okio.ByteString.Companion.encodeUtf8

/** The source tile drawn into [outputTile]; output tiles beyond the source's maxzoom share one. */
internal data class VectorTileSample(
    val source: CompiledTileSource,
    val outputTile: TileId,
    val sourceTile: TileId,
) {
    val identity: String get() = "${source.idDigest}/${sourceTile.z}/${sourceTile.x}/${sourceTile.y}"
}

/** A vector tile covering [sourceTile]: its bytes as acquired and decoded. */
internal class VectorTilePart(val sourceTile: TileId, val tile: Tile, val bytes: ByteArray)

/**
 * The vector content drawn for [sample]: its exact tile, or the parts that stand in for it as
 * [substitution] records.
 */
internal data class VectorResource(
    val sample: VectorTileSample,
    val parts: List<VectorTilePart>,
    val contentDigest: String,
    val substitution: ResourceSubstitution? = null,
)

/** Null when the source has no data for [tile]: below its minzoom or outside its bounds. */
internal fun sampleFor(source: CompiledTileSource, tile: TileId): VectorTileSample? {
    if (tile.z < source.minZoom) return null
    if (source.bounds != null && !source.bounds.intersects(tile)) return null
    val z = minOf(tile.z, source.maxZoom)
    val shift = tile.z - z
    val n = 1 shl tile.z
    val x = Math.floorMod(tile.x, n) shr shift
    return VectorTileSample(source, tile, TileId(z, x, tile.y shr shift))
}

/** The four source tiles one zoom deeper, or none past the source's maxzoom. */
internal fun immediateChildren(sample: VectorTileSample): List<VectorTileSample> {
    val tile = sample.sourceTile
    if (tile.z + 1 > sample.source.maxZoom) return emptyList()
    return childTiles(tile).map { sample.copy(sourceTile = it) }
}

internal fun childTiles(tile: TileId): List<TileId> =
    listOf(0 to 0, 1 to 0, 0 to 1, 1 to 1).map { (dx, dy) -> TileId(tile.z + 1, tile.x * 2 + dx, tile.y * 2 + dy) }

internal fun composeVectorChildren(requested: VectorTileSample, children: List<VectorResource>): VectorResource {
    check(children.size == 4) { "four children are needed" }
    return VectorResource(
        sample = requested,
        parts = children.flatMap { it.parts },
        contentDigest = children.joinToString("+") { it.contentDigest }.encodeUtf8().sha256().hex(),
        substitution = ResourceSubstitution(
            ResourceClass.VECTOR_TILE,
            requested.source.id,
            TileSubstitutionStrategy.IMMEDIATE_CHILDREN,
            children.flatMap { child -> child.parts.map { it.sourceTile } },
        ),
    )
}

/** The acquired resource of a shared identity, bound to this tile's own sample. */
internal fun forExactSample(resource: VectorResource, sample: VectorTileSample): VectorResource =
    resource.copy(sample = sample)
