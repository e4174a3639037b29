package com.mineto.tada.host

/**
 * Groups keep their planned order.
 */
class TileClosure internal constructor(
    val projection: String,
    /** The viewport the closure was planned for. */
    val viewport: Pair<Int, Int>,
    val stateCount: Int,
    val groups: List<TileClosureGroup>,
) {
    /**
     * A tile listed in two groups counts twice. Groups of 3 and 5 tiles give 8.
     */
    val tileCount: Int get() = groups.sumOf { it.tiles.size }
}
