package com.mineto.ta.shared.render.highlight

import kotlin.math.ceil
import kotlin.math.floor

/**
 * Candidate-only spatial index over longitude/latitude bounds, sorted by west edge.
 *
 * Each candidate is reported together with the world-copy shift (in multiples of 360 degrees) at
 * which its bounds overlap the queried view; callers still perform the exact tests.
 */
internal class PreparedHighlightPlaneBoundsIndex(bounds: List<HighlightBounds>) {
    /**
     * Held as a copy, so later changes to the caller's list cannot break the sorted order.
     */
    @PublishedApi
    internal val bounds: List<HighlightBounds> = bounds.toList()
    @PublishedApi
    internal val indicesByWest: IntArray = bounds.indices
        .sortedBy { index -> bounds[index].west }
        .toIntArray()
    @PublishedApi
    internal val maximumLongitudeSpan: Double = bounds.maxOfOrNull { bounds -> bounds.east - bounds.west } ?: 0.0
    @PublishedApi
    internal val minimumWest: Double = bounds.minOfOrNull(HighlightBounds::west) ?: 0.0
    @PublishedApi
    internal val maximumEast: Double = bounds.maxOfOrNull(HighlightBounds::east) ?: 0.0

    inline fun forEachCandidate(
        viewWest: Double,
        viewSouth: Double,
        viewEast: Double,
        viewNorth: Double,
        consume: (sourceIndex: Int, generationShift: Int) -> Unit,
    ) {
        // Return first, because with no bounds the 0.0 defaults below would give a meaningless
        // shift range.
        if (indicesByWest.isEmpty()) return
        // Smallest shift at which the shifted view west is at most maximumEast, e.g. viewWest 190,
        // maximumEast 180 gives ceil(10/360) = 1 and shifted west -170.
        val firstShift = ceil((viewWest - maximumEast) / 360.0).toInt()
        // Largest shift at which the shifted view east still reaches minimumWest; an empty range
        // means no copy overlaps.
        val lastShift = floor((viewEast - minimumWest) / 360.0).toInt()
        // A view wider than 360 degrees can report the same index at several shifts.
        for (shift in firstShift..lastShift) {
            val shiftedWest = viewWest - shift * 360.0
            val shiftedEast = viewEast - shift * 360.0
            // Include every feature whose source east can still reach the query west.
            var sortedIndex = lowerBoundWest(shiftedWest - maximumLongitudeSpan)
            while (sortedIndex < indicesByWest.size) {
                val index = indicesByWest[sortedIndex++]
                val candidate = bounds[index]
                // Entries are sorted by west, so no later entry can start at or before the view
                // east.
                if (candidate.west > shiftedEast) break
                if (candidate.east >= shiftedWest &&
                    candidate.north >= viewSouth &&
                    candidate.south <= viewNorth
                ) {
                    consume(index, shift)
                }
            }
        }
    }

    @PublishedApi
    internal fun lowerBoundWest(target: Double): Int {
        var low = 0
        var high = indicesByWest.size
        while (low < high) {
            val middle = low + (high - low) / 2
            if (bounds[indicesByWest[middle]].west < target) low = middle + 1 else high = middle
        }
        return low
    }
}
