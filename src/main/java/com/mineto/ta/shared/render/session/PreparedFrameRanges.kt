package com.mineto.ta.shared.render.session

/**
 * The frames of a session that have been prepared, kept as sorted, disjoint and non-adjacent
 * ranges inside `[0, frameCount)`.
 */
internal class PreparedFrameRanges(private val frameCount: Int) {
    private val ranges = ArrayList<FrameRange>()

    /** Adds [range], merging it with every range it overlaps or touches. */
    @Synchronized
    fun add(range: FrameRange) {
        require(range.endExclusive <= frameCount) {
            "prepared range [${range.startInclusive}, ${range.endExclusive}) exceeds frame count $frameCount"
        }
        var start = range.startInclusive
        var end = range.endExclusive
        val kept = ArrayList<FrameRange>(ranges.size + 1)
        for (existing in ranges) {
            if (existing.endExclusive < start || existing.startInclusive > end) {
                kept += existing
            } else {
                start = minOf(start, existing.startInclusive)
                end = maxOf(end, existing.endExclusive)
            }
        }
        kept += FrameRange(start, end)
        kept.sortBy { it.startInclusive }
        ranges.clear()
        ranges += kept
    }

    /** Whether every frame of [range] is prepared. */
    @Synchronized
    fun contains(range: FrameRange): Boolean =
        ranges.any { range.startInclusive >= it.startInclusive && range.endExclusive <= it.endExclusive }

    @Synchronized
    fun contains(frameIndex: Int): Boolean = ranges.any { it.contains(frameIndex) }

    @Synchronized
    fun snapshot(): List<FrameRange> = ranges.toList()

    /** Forgets every frame before [pastFrameIndex]; [2, 5) and [3, 10) past 5 leave [5, 10). */
    @Synchronized
    fun advance(pastFrameIndex: Int) {
        require(pastFrameIndex in 0..frameCount) {
            "advance index $pastFrameIndex outside 0..$frameCount"
        }
        val next = ranges.mapNotNull { range ->
            when {
                range.endExclusive <= pastFrameIndex -> null
                range.startInclusive < pastFrameIndex -> FrameRange(pastFrameIndex, range.endExclusive)
                else -> range
            }
        }
        ranges.clear()
        ranges += next
    }

    @Synchronized
    fun clear() {
        ranges.clear()
    }
}
