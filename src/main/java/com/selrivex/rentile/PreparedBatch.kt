package com.selrivex.rentile

/**
 * Tiles whose resources were acquired by [BasemapRasterizer.prepareBatch]; closing releases them.
 */
interface PreparedBatch : AutoCloseable {
    val tiles: List<TileId>
    val contentKeys: Map<TileId, String>
    val diagnostics: List<RenderDiagnostic>
    val substitutions: Map<TileId, List<ResourceSubstitution>>

    override fun close()
}
