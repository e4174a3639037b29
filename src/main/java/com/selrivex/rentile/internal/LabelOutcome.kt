/*
 * Fetches the label tile for one sample and returns that sample paired with the outcome that
 * acquireOutcome builds around the fetch.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.ResourceAccessMode
import com.selrivex.rentile.internal.mvt.VectorResource
import com.selrivex.rentile.internal.mvt.VectorTileSample
import kotlin.Pair

internal suspend fun DefaultBasemapRasterizer.acquireLabelOutcome(
    sample: VectorTileSample,
    resourceAccess: ResourceAccessMode,
): Pair<VectorTileSample, AcquisitionOutcome<VectorResource>> {
    // Keeping the sample in the pair lets batched callers match each outcome to its request.
    return sample to acquireOutcome { acquireLabelTile(sample, resourceAccess) }
}
