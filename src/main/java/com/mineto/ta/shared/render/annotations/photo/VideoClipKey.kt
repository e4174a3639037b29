/*
 * Identifies a clip by media reference and start and end seconds stored as raw float bits,
 * rejecting an empty reference or non-finite, negative or reversed bounds.
 */
package com.mineto.ta.shared.render.annotations.photo

/** Identity of a video clip: its media reference and bit-encoded bounds in seconds. */
data class VideoClipKey(
    val mediaReference: String,
    val fromBits: Int,
    val toBits: Int,
) {
    /**
     * Equality compares bits, so keys built from 0f and -0f differ, though both pass the checks.
     */
    val fromSeconds: Float get() = Float.fromBits(fromBits)
    val toSeconds: Float get() = Float.fromBits(toBits)

    init {
        require(mediaReference.isNotEmpty()) { "video media reference must not be empty" }
        require(
            fromSeconds.isFinite() && toSeconds.isFinite() &&
                fromSeconds >= 0f && toSeconds >= fromSeconds,
        ) {
            "video clip must have finite nonnegative bounds, got $fromSeconds..$toSeconds"
        }
    }
}
