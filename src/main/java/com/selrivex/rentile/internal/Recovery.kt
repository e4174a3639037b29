/*
 * Retries each resource that currently stands in as a substitute with an exact acquisition, and
 * keeps the substitute wherever that retry fails. recover walks tiles and their resources in
 * order, one retry at a time; the raster and vector callers differ only in how the exact resource
 * is fetched. Each failed retry adds one WARNING diagnostic for its tile. A tile counts as
 * upgraded only when it had substitutes and none remain.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.DiagnosticSeverity
import com.selrivex.rentile.RenderDiagnostic
import com.selrivex.rentile.ResourceAccessMode
import com.selrivex.rentile.TileId
import com.selrivex.rentile.internal.mvt.VectorResource
import com.selrivex.rentile.internal.raster.RasterResource

/** Resources after an exact retry, the tiles left with no substitution, and what failed. */
internal class RecoveredResources<T>(
    val resources: Map<TileId, List<T>>,
    val upgradedTiles: Set<TileId>,
    val diagnostics: List<RenderDiagnostic>,
)

private suspend fun <T : Any> DefaultBasemapRasterizer.recover(
    resources: Map<TileId, List<T>>,
    isSubstituted: (T) -> Boolean,
    exact: suspend (T) -> T,
): RecoveredResources<T> {
    val upgraded = mutableSetOf<TileId>()
    val diagnostics = mutableListOf<RenderDiagnostic>()
    val recovered = resources.mapValues { (tile, list) ->
        if (list.none(isSubstituted)) return@mapValues list
        val next = list.map { resource ->
            if (!isSubstituted(resource)) return@map resource
            when (val outcome = acquireOutcome { exact(resource) }) {
                is AcquisitionOutcome.Success -> outcome.value
                is AcquisitionOutcome.Failure -> {
                    diagnostics += RenderDiagnostic(
                        outcome.error.code, DiagnosticSeverity.WARNING, outcome.error.stage, affectedTiles = listOf(tile),
                    )
                    resource
                }
            }
        }
        // A tile with two substitutes where one retry fails keeps one substitute, so it is not
        // marked upgraded.
        if (next.none(isSubstituted)) upgraded += tile
        next
    }
    return RecoveredResources(recovered, upgraded, diagnostics)
}

internal suspend fun DefaultBasemapRasterizer.recoverRasterResources(
    raster: Map<TileId, List<RasterResource>>,
): RecoveredResources<RasterResource> = recover(raster, { it.substitution != null }) { resource ->
    acquireExactRaster(resource).copy(sample = resource.sample)
}

/**
 * Vector retries always use NORMAL access mode. Both retries copy back the original sample so
 * shared results stay bound to this tile.
 */
internal suspend fun DefaultBasemapRasterizer.recoverVectorResources(
    vector: Map<TileId, List<VectorResource>>,
): RecoveredResources<VectorResource> = recover(vector, { it.substitution != null }) { resource ->
    vectorAcquirer.acquire(resource.sample, ResourceAccessMode.NORMAL).copy(sample = resource.sample)
}
