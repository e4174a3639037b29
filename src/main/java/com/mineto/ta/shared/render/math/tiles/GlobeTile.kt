package com.mineto.ta.shared.render.math.tiles

/** Globe (spherical) tile key: zoom level [z] and column/row [x], [y]. */
data class GlobeTile(val z: Int, val x: Int, val y: Int) {
    fun children(): List<GlobeTile> {
        // Each tile splits 2x2: (3, 5, 2) gives (4, 10, 4), (4, 11, 4), (4, 10, 5), (4, 11, 5), in
        // that order.
        val childCount = 1 shl 1
        return (0 until childCount).flatMap { dy ->
            (0 until childCount).map { dx -> GlobeTile(z + 1, x * childCount + dx, y * childCount + dy) }
        }
    }
}
