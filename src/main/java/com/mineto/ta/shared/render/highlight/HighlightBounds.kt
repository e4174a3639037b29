/*
 * A longitude/latitude box; construction rejects inverted edges.
 */
package com.mineto.ta.shared.render.highlight

data class HighlightBounds(
    val west: Double,
    val south: Double,
    val east: Double,
    val north: Double,
) {
    init {
        require(west <= east && south <= north) { "invalid highlight bounds $this" }
    }

    /**
     * All comparisons are inclusive, so boxes that only touch count as intersecting.
     */
    fun intersects(other: HighlightBounds): Boolean =
        east >= other.west && west <= other.east &&
            north >= other.south && south <= other.north

    /**
     * Both longitude edges move by the same amount, with no wrapping to a range.
     */
    fun shiftedLongitude(degrees: Double): HighlightBounds =
        copy(west = west + degrees, east = east + degrees)
}
