/*
 * An immutable, validated frame position that maps onto a different frame count by keeping its
 * relative progress through the frames.
 */
package com.mineto.ta.shared.preview.playback

import kotlin.math.roundToInt

data class PreviewPlaybackCursor(val frameIndex: Int, val frameCount: Int) {
    init {
        require(frameCount > 0) { "Preview cursor frame count must be positive" }
        require(frameIndex in 0 until frameCount) {
            "Preview cursor frame $frameIndex outside 0..${frameCount - 1}"
        }
    }

    fun frameIndexFor(newFrameCount: Int): Int {
        require(newFrameCount > 0) { "Preview target frame count must be positive" }
        // A single frame on either side has no span, so index 0 is returned and the division below
        // never divides by zero.
        if (frameCount == 1 || newFrameCount == 1) return 0
        // Example: frame 2 of 5 is progress 0.5, which for 9 frames gives 0.5 × 8 = index 4.
        val progress = frameIndex.toDouble() / (frameCount - 1).toDouble()
        return (progress * (newFrameCount - 1).toDouble())
            .roundToInt()
            .coerceIn(0, newFrameCount - 1)
    }
}
