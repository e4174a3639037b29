package com.mineto.ta.shared.render.math.tiles

data class TileSourceSpec(
    val cacheKey: String,
    val template: String = "",
    val tileSize: Int = 512,
    val maxZoom: Int? = null
) {
    /**
     * Zoom levels from a 512-pixel tile, truncated: 256 gives 1, 512 gives 0, 1024 gives -1.
     */
    val zoomShift: Int
        get() = zoomShiftFor(tileSize)

    // Substitutes the {z}, {x} and {y} placeholders of the template.
    fun urlFor(z: Int, x: Int, y: Int): String =
        template
            .replace("{z}", z.toString())
            .replace("{x}", x.toString())
            .replace("{y}", y.toString())
}
