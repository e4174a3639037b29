package com.mineto.ta.shared.render.assets

import com.mineto.ta.shared.render.math.tiles.zoomShiftFor

/**
 * @param cacheKey Stable identity for this tile mosaic. Two `TileSource`s with the same key
 *   share a disk cache directory.
 * @param template URL pattern with `{z}`, `{x}`, `{y}` placeholders.
 * @param tileSize Tile edge length in pixels.
 * @param maxZoom Maximum zoom level the layer will request.
 */
data class TileSource(
    val cacheKey: String,
    val template: String,
    val tileSize: Int = DEFAULT_TILE_SIZE_PX,
    val maxZoom: Int? = null,
) {
    val zoomShift: Int get() = zoomShiftFor(tileSize)

    /**
     * Every occurrence of each placeholder is replaced. Example: "{z}/{x}/{y}.png" with 3, 4, 5
     * gives "3/4/5.png".
     */
    fun urlFor(z: Int, x: Int, y: Int): String =
        template
            .replace("{z}", z.toString())
            .replace("{x}", x.toString())
            .replace("{y}", y.toString())

    /**
     * cacheKey is kept, so the resized source shares the same cache directory.
     */
    fun withActualTileSize(actualTileSize: Int): TileSource = copy(tileSize = actualTileSize)
}
