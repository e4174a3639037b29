/*
 * Runs a frame-by-frame highlight flash: each step call computes the opacity for the frame
 * counter, stores it in current and advances the counter. Once the counter passes flashFrames the
 * animation marks itself done and later steps return the zero frame. showAll jumps straight to
 * full opacity and done, and reset rewinds to frame 0.
 */
package com.mineto.ta.shared.render.highlight

import com.obtarix.routemap.VisibilityStyle

class HighlightAnimation(
    private val maxOpacity: Double,
    private val visibilityStyle: VisibilityStyle,
    private val flashFrames: Int = HIGHLIGHT_FLASH_FRAMES,
) {
    /**
     * Index of the next frame; step advances it and reset rewinds it.
     */
    private var frame = 0

    var isDone = false
        private set

    var current = HighlightAnimationFrame.ZERO
        private set

    init {
        require(maxOpacity in 0.0..1.0) { "highlight opacity must be in 0..1" }
        require(flashFrames > 0) { "highlight flash frame count must be positive" }
    }

    /**
     * With flashFrames 9 and maxOpacity 0.8, frames 0-3 give 0, 0.27, 0.53 and 0.8; the current
     * style then falls to 0.18, 0.09 and 0.
     */
    fun step(): HighlightAnimationFrame {
        // A non-current style holds maxOpacity until done, so it drops to 0 in one step here.
        if (isDone) {
            current = HighlightAnimationFrame.ZERO
            return current
        }

        // Fade in over the first third, hold, then fade out the current highlight in the last third.
        val localOpacity = when {
            frame > flashFrames * 2.0 / 3.0 ->
                if (visibilityStyle == VisibilityStyle.VISIBILITY_STYLE_CURRENT) {
                    (1.0 - (frame.toDouble() / flashFrames)) * maxOpacity
                } else {
                    maxOpacity
                }
            frame > flashFrames / 3.0 -> maxOpacity
            else -> (frame * 3.0) / flashFrames * maxOpacity
        }.coerceIn(0.0, maxOpacity)

        // Progress is opacity as a fraction of maxOpacity; the zero check avoids dividing by zero.
        current = HighlightAnimationFrame(
            opacity = localOpacity,
            progress = if (maxOpacity == 0.0) 0.0 else localOpacity / maxOpacity,
        )
        // With flashFrames 9, the call at frame 10 still returns a computed frame and then marks
        // done.
        if (frame > flashFrames) {
            isDone = true
        }
        frame++
        return current
    }

    fun showAll() {
        current = HighlightAnimationFrame(maxOpacity, if (maxOpacity == 0.0) 0.0 else 1.0)
        isDone = true
    }

    fun reset() {
        frame = 0
        isDone = false
        current = HighlightAnimationFrame.ZERO
    }
}
