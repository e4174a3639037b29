/*
 * Tests a point against several polygons. It rejects early using the overall bounding box and
 * returns true at the first polygon that contains the point.
 */
package com.mineto.ta.shared.countries.logic

data class PreparedMultiPolygon(
    val polygons: List<PreparedPolygon>,
    val bbox: BBox
) {
    fun contains(p: Position): Boolean {
        if (!bbox.contains(p)) return false

        for (poly in polygons) {
            if (poly.contains(p)) {
                return true
            }
        }
        return false
    }
}
