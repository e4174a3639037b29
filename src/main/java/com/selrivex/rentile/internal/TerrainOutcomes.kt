/*
 * Fetches terrain tiles for many raster samples at once, one async child per sample, and collects
 * the resulting sample and outcome pairs.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.ResourceAccessMode
import com.selrivex.rentile.internal.raster.RasterResource
import com.selrivex.rentile.internal.raster.RasterSample
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope
import kotlin.Pair

internal suspend fun DefaultBasemapRasterizer.acquireTerrainOutcomes(
    samples: List<RasterSample>,
    resourceAccess: ResourceAccessMode,
): List<Pair<RasterSample, AcquisitionOutcome<RasterResource>>> = supervisorScope {
    // awaitAll returns the pairs in the same order as samples, and an empty list gives an empty
    // result; supervisorScope stops one child's failure from cancelling its siblings.
    samples.map { sample ->
        async { acquireTerrainOutcome(sample, resourceAccess) }
    }.awaitAll()
}
