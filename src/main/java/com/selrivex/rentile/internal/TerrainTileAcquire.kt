/*
 * Hands one terrain-tile fetch to the rasterizer's rasterAcquirer with the access mode unchanged;
 * acquireTerrainOutcome calls it inside acquireOutcome.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.ResourceAccessMode
import com.selrivex.rentile.internal.raster.RasterResource
import com.selrivex.rentile.internal.raster.RasterSample

internal suspend fun DefaultBasemapRasterizer.acquireTerrainTile(
    sample: RasterSample,
    resourceAccess: ResourceAccessMode,
): RasterResource {
    return rasterAcquirer.acquire(sample, resourceAccess)
}
