/*
 * Holds a tile's four edge values, plus a cos and sin pair for each edge.
 */
package com.mineto.ta.shared.render.math.tiles

internal data class TileTrig(
    val westLow: Double,
    val eastHigh: Double,
    val southLow: Double,
    val northHigh: Double,
    val cosWest: Double,
    val sinWest: Double,
    val cosEast: Double,
    val sinEast: Double,
    val cosSouth: Double,
    val sinSouth: Double,
    val cosNorth: Double,
    val sinNorth: Double
)
