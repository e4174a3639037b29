/*
 * Wraps one child raster acquisition in acquireOutcome, returning the Success/Failure
 * AcquisitionOutcome type instead of a bare resource.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.ResourceAccessMode
import com.selrivex.rentile.internal.raster.RasterResource
import com.selrivex.rentile.internal.raster.RasterSample

internal suspend fun DefaultBasemapRasterizer.acquireRasterOutcome(
    child: RasterSample,
    accessMode: ResourceAccessMode,
): AcquisitionOutcome<RasterResource> {
    return acquireOutcome { acquireChildRaster(child, accessMode) }
}
