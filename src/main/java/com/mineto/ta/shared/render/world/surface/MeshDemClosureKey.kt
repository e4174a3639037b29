package com.mineto.ta.shared.render.world.surface

/** Key for the DEM dependencies of one surface-tile mesh preparation at a DEM zoom. */
internal data class MeshDemClosureKey(
    val surfaceKey: SurfaceTileKey,
    val demZoom: Int,
)
