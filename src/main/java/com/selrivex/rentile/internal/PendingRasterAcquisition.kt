/*
 * Extension on DefaultBasemapRasterizer that acquires the raster for one sample and access mode
 * through its rasterAcquirer, with the result wrapped by acquireOutcome.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.ResourceAccessMode
import com.selrivex.rentile.internal.raster.RasterResource
import com.selrivex.rentile.internal.raster.RasterSample

internal suspend fun DefaultBasemapRasterizer.acquirePendingRaster(
    sample: RasterSample,
    accessMode: ResourceAccessMode,
): AcquisitionOutcome<RasterResource> = acquireOutcome {
    rasterAcquirer.acquire(sample, accessMode)
}
