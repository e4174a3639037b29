package com.selrivex.rentile.internal

import com.selrivex.rentile.TileId
import com.selrivex.rentile.internal.mvt.VectorResource
import com.selrivex.rentile.internal.raster.RasterResource

/** The raster and vector resources each tile of a batch is drawn from. */
internal data class PreparedResources(
    val raster: Map<TileId, List<RasterResource>>,
    val vector: Map<TileId, List<VectorResource>>,
) {
    companion object {
        val Empty = PreparedResources(emptyMap(), emptyMap())
    }
}
