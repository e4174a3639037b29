package com.selrivex.rentile.internal

import com.selrivex.rentile.ResourceAccessMode
import com.selrivex.rentile.internal.raster.RasterResource

internal suspend fun DefaultBasemapRasterizer.acquireExactRaster(
    resource: RasterResource
): RasterResource {
    // Replaces the given resource with its exactSample, always fetched with NORMAL access, and
    // returns whatever rasterAcquirer produces for it.
    return rasterAcquirer.acquire(
        resource.exactSample,
        ResourceAccessMode.NORMAL,
    )
}
