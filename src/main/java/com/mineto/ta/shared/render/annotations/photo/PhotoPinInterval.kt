/*
 * Holds a non-empty half-open frame range [start, end) with a positive, finite scale, checked on
 * construction, and tests whether it shares a frame with a FrameRange.
 */
package com.mineto.ta.shared.render.annotations.photo

import com.mineto.ta.shared.render.session.FrameRange

data class PhotoPinInterval(
    val startInclusive: Int,
    val endExclusive: Int,
    val scale: Float,
) {
    init {
        require(startInclusive >= 0 && endExclusive > startInclusive) {
            "photo pin interval must be non-empty, got [$startInclusive, $endExclusive)"
        }
        require(scale.isFinite() && scale > 0f) {
            "visible photo pin scale must be positive and finite"
        }
    }

    /**
     * Both ends are exclusive here, so [0, 5) and [5, 9) do not overlap because 5 < 5 is false.
     */
    fun overlaps(range: FrameRange): Boolean =
        startInclusive < range.endExclusive && range.startInclusive < endExclusive
}
