package com.selrivex.rentile.internal

import com.selrivex.rentile.ResourceAccessMode
import com.selrivex.rentile.TileId
import com.selrivex.rentile.internal.mvt.sampleFor
import com.selrivex.rentile.internal.style.CompiledPreparedStyle
import com.selrivex.rentile.internal.style.FillDrawLayer
import com.selrivex.rentile.internal.style.IconDrawLayer
import com.selrivex.rentile.internal.style.LineDrawLayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Plans vector acquisition for all tiles concurrently. Shared vector identities are acquired
 * once and mapped to multiple tiles.
 *
 * Only fill, line, and icon layers that are active at the tile's zoom contribute vector
 * sources; each source yields at most one sample per tile.
 */
internal class VectorAcquisitionPlanner(
  private val tiles: List<TileId>,
  private val style: CompiledPreparedStyle,
  private val rasterizer: DefaultBasemapRasterizer,
  private val accessMode: ResourceAccessMode,
) {
  suspend fun CoroutineScope.plan(): VectorAcquisitionPlan {
    // A tile with no active layer still gets a key, mapped to an empty list.
    val samplesByTile = tiles.associateWith { tile ->
      style.drawLayers
        .filter { it is FillDrawLayer || it is LineDrawLayer || it is IconDrawLayer }
        .filter { it.isActiveAt(tile.z) }
        .map {
          // Unreachable: the first filter admits only these three types, so keep both lists in
          // step.
          when (it) {
            is FillDrawLayer -> it.source
            is LineDrawLayer -> it.source
            is IconDrawLayer -> it.source
            else -> error("unreachable")
          }
        }
        .mapNotNull { sampleFor(it, tile) }
        .distinctBy { it.source.idDigest }
    }
    // associateBy keeps the last sample per identity, so a shared vector is acquired once; sorting
    // fixes launch order.
    val representatives = samplesByTile.values.flatten().associateBy { it.identity }
      .entries.sortedBy { it.key }.associate { it.key to it.value }
    // All acquisitions start before any await, so they run concurrently.
    val pending = representatives.mapValues { (_, sample) ->
      async {
        rasterizer.acquireOutcome { planVectorAcquisition(rasterizer, sample, accessMode) }
      }
    }
    val outcomes = pending.mapValues { (_, deferred) -> deferred.await() }
    return VectorAcquisitionPlan(samplesByTile, outcomes)
  }
}
