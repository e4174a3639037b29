/*
 * Axis-aligned box in which x holds longitude and y holds latitude.
 */
package com.mineto.ta.shared.countries.logic

data class BBox(val minX: Double, val minY: Double, val maxX: Double, val maxY: Double) {
    /**
     * Edges count as inside; a box whose min exceeds its max contains nothing.
     */
    operator fun contains(p: Position) =
        p.lon in minX..maxX && p.lat in minY..maxY

    infix fun union(other: BBox) = BBox(
        minOf(minX, other.minX),
        minOf(minY, other.minY),
        maxOf(maxX, other.maxX),
        maxOf(maxY, other.maxY)
    )
}
