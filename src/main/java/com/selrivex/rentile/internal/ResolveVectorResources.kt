/*
 * Turns a vector acquisition plan into a map from each tile to its resolved vector resources,
 * resolving each sample concurrently through resolveVectorSample.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.ResourceAccessMode
import com.selrivex.rentile.TileId
import com.selrivex.rentile.internal.mvt.VectorResource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.resolveVectorResources(
    plan: VectorAcquisitionPlan,
    rasterizer: DefaultBasemapRasterizer,
    accessMode: ResourceAccessMode,
): Map<TileId, List<VectorResource>> {
    return plan.samplesByTile.map { (tile, samples) ->
        val deferred = samples.map { sample ->
            async {
                rasterizer.resolveVectorSample(
                    plan = plan,
                    sample = sample,
                    accessMode = accessMode,
                )
            }
        }
        // Awaiting here, before the next tile is mapped, means samples run concurrently only
        // within one tile; results keep the sample order.
        tile to deferred.awaitAll()
    }.toMap()
}
