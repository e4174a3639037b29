/*
 * Treats a point as inside when the outer ring contains it and no hole does, with a bounding-box
 * rejection before each ring test.
 */
package com.mineto.ta.shared.countries.logic

data class PreparedPolygon(
    val outer: PreparedRing,
    val holes: List<PreparedRing>,
    val bbox: BBox
) {
    fun contains(p: Position): Boolean {
        if (!bbox.contains(p)) return false

        if (!outer.contains(p)) return false

        for (hole in holes) {
            // Points on a hole's edge count as inside that hole, so they are excluded here.
            if (hole.contains(p)) return false
        }
        return true
    }
}
