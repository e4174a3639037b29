package com.mineto.ta.shared.render.math.tiles

/**
 * [maxZoom] is the deepest DEM zoom; deeper camera zooms clamp to it when
 * reading the DEM, while imagery is still addressed by its own zoom.
 */
public data class TerrainTilePlanSpec(
    val tileSource: TileSourceSpec,
    val maxZoom: Int,
) {
    /**
     * This must hold because a negative value makes the coerceIn(0, maxZoom) call throw.
     */
    init {
        require(maxZoom >= 0) { "terrain maxZoom must be non-negative, got $maxZoom" }
    }
}
