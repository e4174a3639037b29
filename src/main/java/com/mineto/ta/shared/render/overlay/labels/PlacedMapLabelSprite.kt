package com.mineto.ta.shared.render.overlay.labels

/**
 * A map-label sprite raster placed at ([left], [top]); both coordinates must be finite.
 */
internal data class PlacedMapLabelSprite(
    val key: MapLabelSpriteKey,
    val raster: MapLabelSpriteRaster,
    val left: Double,
    val top: Double,
) {
    init {
        // Throws IllegalArgumentException on NaN or infinite coordinates, so no instance ever
        // holds them.
        require(left.isFinite() && top.isFinite()) { "map-label sprite position must be finite, got ($left, $top)" }
    }
}
