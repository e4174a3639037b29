package com.selrivex.rentile.internal

import com.selrivex.rentile.RentileException
import com.selrivex.rentile.ResourceAccessMode
import com.selrivex.rentile.ResourceAcquisitionException
import com.selrivex.rentile.ResourceClass
import com.selrivex.rentile.ResourceSubstitution
import com.selrivex.rentile.TileId
import com.selrivex.rentile.TileSubstitutionException
import com.selrivex.rentile.TileSubstitutionStrategy
import com.selrivex.rentile.internal.mvt.VectorResource
import com.selrivex.rentile.internal.mvt.VectorTileSample
import com.selrivex.rentile.internal.raster.RasterResource
import com.selrivex.rentile.internal.raster.RasterSample

/** A failed substitute acquisition or composition, recorded under the requested tile. */
internal typealias ResourceSubstitutionAttemptException = ResourceAcquisitionException

/**
 * A ResourceAcquisitionException passes through as is. Any other failure is wrapped under the
 * primary failure's class and sanitized id, scoped to the output tile.
 */
internal fun DefaultBasemapRasterizer.asSubstitutionFailure(
    failure: RentileException,
    primaryFailure: ResourceAcquisitionException,
    outputRegion: TileId,
): ResourceSubstitutionAttemptException =
    failure as? ResourceAcquisitionException ?: ResourceAcquisitionException(
        "Tile substitute could not be acquired",
        primaryFailure.resourceClass,
        primaryFailure.sanitizedResourceId,
        affectedTiles = listOf(outputRegion),
        cause = failure,
    )

/**
 * Example: 10/513/340 has parent 9/256/170. There is no lower bound check; the callers' loops stop
 * at minzoom.
 */
private fun parentOf(tile: TileId) = TileId(tile.z - 1, tile.x shr 1, tile.y shr 1)

/**
 * Levels is the zoom difference measured from the requested source tile, not the output tile, so
 * going from 12 to 9 records 3.
 */
private fun ancestorSubstitution(resourceClass: ResourceClass, sourceId: String, ancestor: TileId, from: TileId) =
    ResourceSubstitution(resourceClass, sourceId, TileSubstitutionStrategy.ANCESTOR, listOf(ancestor), from.z - ancestor.z)

/**
 * Walks up from the requested source tile to the source's minzoom and uses the first ancestor
 * that arrives; with none, the tile fails with every attempt recorded.
 */
internal suspend fun DefaultBasemapRasterizer.acquireVectorAncestor(
    requested: VectorTileSample,
    primaryFailure: ResourceAcquisitionException,
    accessMode: ResourceAccessMode,
    attempted: MutableList<TileSubstitutionStrategy>,
    failures: MutableList<ResourceAcquisitionException>,
): VectorResource {
    attempted += TileSubstitutionStrategy.ANCESTOR
    var tile = requested.sourceTile
    // If the source tile is already at or below minzoom, no ancestor is tried and the exception is
    // thrown at once. From z 12 with minzoom 10, zooms 11 and 10 are tried.
    while (tile.z > requested.source.minZoom) {
        tile = parentOf(tile)
        when (val outcome = acquireOutcome { vectorAcquirer.acquire(requested.copy(sourceTile = tile), accessMode) }) {
            is AcquisitionOutcome.Success -> return outcome.value.copy(
                sample = requested,
                substitution = ancestorSubstitution(ResourceClass.VECTOR_TILE, requested.source.id, tile, requested.sourceTile),
            )
            is AcquisitionOutcome.Failure -> failures += asSubstitutionFailure(outcome.error, primaryFailure, requested.outputTile)
        }
    }
    throw TileSubstitutionException(
        requested.outputTile, ResourceClass.VECTOR_TILE, primaryFailure.sanitizedResourceId,
        attempted.toList(), primaryFailure, failures.toList(),
    )
}

internal suspend fun DefaultBasemapRasterizer.acquireRasterAncestor(
    requested: RasterSample,
    primaryFailure: ResourceAcquisitionException,
    accessMode: ResourceAccessMode,
    attempted: MutableList<TileSubstitutionStrategy>,
    failures: MutableList<ResourceSubstitutionAttemptException>,
): RasterResource {
    attempted += TileSubstitutionStrategy.ANCESTOR
    var tile = requested.sourceTile
    while (tile.z > requested.source.minZoom) {
        tile = parentOf(tile)
        when (val outcome = acquireOutcome { rasterAcquirer.acquire(requested.copy(sourceTile = tile), accessMode) }) {
            is AcquisitionOutcome.Success -> return outcome.value.copy(
                sample = requested,
                substitution = ancestorSubstitution(requested.source.resourceClass, requested.source.id, tile, requested.sourceTile),
            )
            is AcquisitionOutcome.Failure -> failures += asSubstitutionFailure(outcome.error, primaryFailure, requested.outputTile)
        }
    }
    throw TileSubstitutionException(
        requested.outputTile, requested.source.resourceClass, primaryFailure.sanitizedResourceId,
        attempted.toList(), primaryFailure, failures.toList(),
    )
}
