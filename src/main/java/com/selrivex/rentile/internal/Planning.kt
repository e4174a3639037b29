/*
 * Plans and resolves the raster and vector resources a batch of tiles is drawn from. Vector
 * planning is handed to a VectorAcquisitionPlanner built over this rasterizer. Raster planning
 * collects each tile's samples, acquires each distinct source tile once and concurrently, and
 * records one outcome per identity. resolveRasterResources must then run on that plan to turn
 * every tile's samples into resources, rebinding shared results to the tile's own sample or
 * substituting where acquisition failed.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.ResourceAccessMode
import com.selrivex.rentile.ResourceAcquisitionException
import com.selrivex.rentile.TileId
import com.selrivex.rentile.internal.mvt.VectorResource
import com.selrivex.rentile.internal.mvt.VectorTileSample
import com.selrivex.rentile.internal.raster.RasterResource
import com.selrivex.rentile.internal.raster.rasterSampleFor
import com.selrivex.rentile.internal.style.CompiledPreparedStyle
import com.selrivex.rentile.internal.style.RasterDrawLayer
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun DefaultBasemapRasterizer.planVectorResources(
    style: CompiledPreparedStyle,
    tiles: List<TileId>,
    accessMode: ResourceAccessMode,
): VectorAcquisitionPlan = coroutineScope {
    with(VectorAcquisitionPlanner(tiles, style, this@planVectorResources, accessMode)) { plan() }
}

/**
 * Any exception thrown by acquire reaches the caller unwrapped.
 */
internal suspend fun planVectorAcquisition(
    rasterizer: DefaultBasemapRasterizer,
    sample: VectorTileSample,
    accessMode: ResourceAccessMode,
): VectorResource = rasterizer.vectorAcquirer.acquire(sample, accessMode)

/** Raster layers active at each tile's zoom; each distinct source tile is acquired once. */
internal suspend fun DefaultBasemapRasterizer.planRasterResources(
    style: CompiledPreparedStyle,
    tiles: List<TileId>,
    accessMode: ResourceAccessMode,
): RasterAcquisitionPlan = coroutineScope {
    // Example: with a source maxzoom of 12, output tiles 14/8000/5000 and 14/8001/5000 both sample
    // source tile 12/2000/1250, so they share one identity.
    val samplesByTile = tiles.associateWith { tile ->
        style.drawLayers.filterIsInstance<RasterDrawLayer>()
            .filter { it.isActiveAt(tile.z) }
            .mapNotNull { rasterSampleFor(it.source, tile) }
            .distinctBy { it.source.idDigest }
    }
    // associateBy keeps the last sample seen per identity, and sorting fixes the order in which
    // acquisitions start.
    val representatives = samplesByTile.values.flatten().associateBy { it.identity }.toSortedMap()
    val pending = representatives.mapValues { (_, sample) -> async { acquirePendingRaster(sample, accessMode) } }
    RasterAcquisitionPlan(samplesByTile, pending.mapValues { (_, deferred) -> deferred.await() })
}

/** Exact resources where they arrived, substitutes where they failed. */
internal suspend fun DefaultBasemapRasterizer.resolveRasterResources(
    plan: RasterAcquisitionPlan,
    accessMode: ResourceAccessMode,
): Map<TileId, List<RasterResource>> = coroutineScope {
    // getValue cannot miss, since every sample's identity was a key of the plan. A success is
    // rebound to this tile's sample because the shared result may carry another tile's.
    plan.samplesByTile.mapValues { (_, samples) ->
        samples.map { sample ->
            when (val outcome = plan.outcomesByIdentity.getValue(sample.identity)) {
                is AcquisitionOutcome.Success -> outcome.value.copy(sample = sample)
                is AcquisitionOutcome.Failure ->
                    substituteRasterInScope(this, sample, outcome.error as ResourceAcquisitionException, accessMode)
            }
        }
    }
}
