/*
 * Reads points by index from a flat array of interleaved longitude/latitude values, kept beside a
 * parallel cumulative-distance array.
 */
package com.mineto.ta.shared.render.highlight

class HighlightBorderRing(
    private val coordinates: DoubleArray,
    val cumulativeDistance: DoubleArray,
) {
    /**
     * Integer division drops an odd trailing value.
     */
    val pointCount: Int
        get() = coordinates.size / 2

    val closed: Boolean
        get() = pointCount >= 3

    fun longitude(index: Int): Double = coordinates[index * 2]

    fun latitude(index: Int): Double = coordinates[index * 2 + 1]

    // Raw interleaved longitude/latitude pairs.
    internal fun coordinates(): DoubleArray = coordinates
}
