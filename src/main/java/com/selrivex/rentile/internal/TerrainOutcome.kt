/*
 * Fetches the terrain tile for one raster sample and returns that sample paired with the outcome
 * that acquireOutcome builds around the fetch.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.ResourceAccessMode
import com.selrivex.rentile.internal.raster.RasterResource
import com.selrivex.rentile.internal.raster.RasterSample
import kotlin.Pair

internal suspend fun DefaultBasemapRasterizer.acquireTerrainOutcome(
    sample: RasterSample,
    resourceAccess: ResourceAccessMode,
): Pair<RasterSample, AcquisitionOutcome<RasterResource>> {
    // Keeping the sample in the pair lets batched callers match each outcome to its request.
    return sample to acquireOutcome { acquireTerrainTile(sample, resourceAccess) }
}
