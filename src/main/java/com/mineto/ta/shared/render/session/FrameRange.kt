package com.mineto.ta.shared.render.session

/**
 * a half-open frame range, `[start, end)`.
 *
 * @property startInclusive first frame in the range, inclusive.
 * @property endExclusive first frame past the range's end.
 */
data class FrameRange(
    val startInclusive: Int,
    val endExclusive: Int,
) {
    init {
        require(startInclusive >= 0) { "frame range start must not be negative" }
        // Negative starts and empty ranges are rejected, so every range holds at least one frame.
        require(endExclusive > startInclusive) {
            "frame range must be non-empty, got [$startInclusive, $endExclusive)"
        }
    }

    /**
     * `until` excludes the end; for example, [2, 5) contains 2, 3 and 4.
     */
    fun contains(frameIndex: Int): Boolean = frameIndex in startInclusive until endExclusive
}
