package com.mineto.ta.shared.render.session

/**
 * The frame a preview presents after [requestedFrame], following the wall clock: its deadline is
 * one [frameIntervalNanos] after [nextDeadlineNanos], and when [nowNanos] is already past later
 * deadlines the frames due by then are skipped. The result never passes [lastFrameIndex] nor the
 * end of the prepared window, one after [lastPreparedFrameIndex].
 */
fun nextPreviewFrame(
    requestedFrame: Int,
    nextDeadlineNanos: Long,
    nowNanos: Long,
    frameIntervalNanos: Long,
    lastPreparedFrameIndex: Int,
    lastFrameIndex: Int,
): NextPreviewFrame {
    require(frameIntervalNanos > 0L) { "frame interval must be positive" }
    val deadline = nextDeadlineNanos + frameIntervalNanos
    // With a 10 ms interval, a clock 25 ms past the next deadline makes two more frames due.
    val lateFrames = if (nowNanos > deadline) (nowNanos - deadline) / frameIntervalNanos else 0L
    val frameIndex = minOf(
        requestedFrame + 1 + minOf(lateFrames, Int.MAX_VALUE.toLong()).toInt(),
        lastPreparedFrameIndex + 1,
        lastFrameIndex,
    )
    val skipped = maxOf(0, frameIndex - requestedFrame - 1)
    return NextPreviewFrame(
        frameIndex = frameIndex,
        deadlineNanos = deadline + skipped * frameIntervalNanos,
        skippedFrameCount = skipped,
    )
}
