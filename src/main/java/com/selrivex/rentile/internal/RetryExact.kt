/*
 * Retries exact acquisition for a prepared batch with substituted tiles. It then rebuilds the
 * batch state from the recovered raster and vector resources, swaps that state in, and reports
 * upgraded and still-substituted tiles.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.ExactRecoveryResult
import com.selrivex.rentile.MetricName
import com.selrivex.rentile.RentileMetric

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun DefaultBasemapRasterizer.retryExact(prepared: DefaultPreparedBatch): ExactRecoveryResult {
    prepared.ensureOpen()
    val before = prepared.snapshot()
    val substituted = before.substitutions.keys
    // With no substitutions, nothing is acquired, replaced or recorded.
    if (substituted.isEmpty()) return ExactRecoveryResult(emptySet(), emptySet())
    val rasterRecovery = recoverRasterResources(before.resources.raster)
    val vectorRecovery = recoverVectorResources(before.resources.vector)
    // These checks run again after the recovery calls, so state is never replaced on a cancelled
    // or closed batch.
    currentCoroutineContext().ensureActive()
    prepared.ensureOpen()
    val after = buildPreparedBatchState(
        style = prepared.style,
        tiles = prepared.tiles,
        options = prepared.options,
        resources = PreparedResources(rasterRecovery.resources, vectorRecovery.resources),
    )
    prepared.replaceState(after)
    val upgraded = rasterRecovery.upgradedTiles + vectorRecovery.upgradedTiles
    // One TILE_EXACT_RECOVERED metric is recorded per upgraded tile.
    repeat(upgraded.size) { configuration.metrics.recordSafely(RentileMetric(MetricName.TILE_EXACT_RECOVERED)) }
    return ExactRecoveryResult(
        upgradedTiles = upgraded,
        remainingSubstitutedTiles = after.substitutions.keys,
        diagnostics = (rasterRecovery.diagnostics + vectorRecovery.diagnostics).distinct(),
    )
}
