/*
 * Stores a ring's vertices as parallel x and y arrays and tests points only after a bounding-box
 * check.
 */
package com.mineto.ta.shared.countries.logic

data class PreparedRing(
    val xs: DoubleArray,
    val ys: DoubleArray,
    val bbox: BBox
) {
    fun contains(p: Position): Boolean {
        if (!bbox.contains(p)) return false
        return pointInRing(p.lon, p.lat, xs, ys)
    }
}
