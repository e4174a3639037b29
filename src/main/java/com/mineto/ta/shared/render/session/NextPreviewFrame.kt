package com.mineto.ta.shared.render.session

/**
 * the next frame to preview.
 *
 * @property frameIndex index of the frame within the animation.
 * @property deadlineNanos the deadline for this frame, in nanoseconds.
 * @property skippedFrameCount how many earlier frames were skipped before this one.
 */
data class NextPreviewFrame(
    val frameIndex: Int,
    val deadlineNanos: Long,
    val skippedFrameCount: Int,
)
