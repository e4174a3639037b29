/*
 * Fetches one child raster sample through rasterAcquirer, passing the access mode through
 * unchanged.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.ResourceAccessMode
import com.selrivex.rentile.internal.raster.RasterResource
import com.selrivex.rentile.internal.raster.RasterSample

internal suspend fun DefaultBasemapRasterizer.acquireChildRaster(
    child: RasterSample,
    accessMode: ResourceAccessMode,
): RasterResource = rasterAcquirer.acquire(child, accessMode)
