/*
 * Holds a rasterizer, compiled style, stable tiles and access mode so that raster planning for a
 * batch can run later through one suspending call.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.ResourceAccessMode
import com.selrivex.rentile.TileId
import com.selrivex.rentile.internal.style.CompiledPreparedStyle

/** Plans raster resources for the stable tiles of a batch. */
internal class RasterPlanRequest(
  private val rasterizer: DefaultBasemapRasterizer,
  private val compiledStyle: CompiledPreparedStyle,
  private val stableTiles: List<TileId>,
  private val resourceAccess: ResourceAccessMode,
) {
  /**
   * Passes the stored values straight to the rasterizer. This class keeps no result, so each call
   * plans again.
   */
  suspend fun plan(): RasterAcquisitionPlan = rasterizer.planRasterResources(
    compiledStyle, stableTiles, resourceAccess,
  )
}
