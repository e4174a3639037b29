/*
 * Fetches label tiles for many samples at once, one async child per sample, and collects the
 * resulting sample and outcome pairs.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.ResourceAccessMode
import com.selrivex.rentile.internal.mvt.VectorResource
import com.selrivex.rentile.internal.mvt.VectorTileSample
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope
import kotlin.Pair

internal suspend fun DefaultBasemapRasterizer.acquireLabelOutcomes(
    samples: List<VectorTileSample>,
    resourceAccess: ResourceAccessMode,
): List<Pair<VectorTileSample, AcquisitionOutcome<VectorResource>>> = supervisorScope {
    // awaitAll returns the pairs in the same order as samples, and an empty list gives an empty
    // result; supervisorScope stops one child's failure from cancelling its siblings.
    samples.map { sample ->
        async { acquireLabelOutcome(sample, resourceAccess) }
    }.awaitAll()
}
