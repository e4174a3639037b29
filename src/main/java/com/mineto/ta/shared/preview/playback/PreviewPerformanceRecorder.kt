/*
 * Timing hooks for preview playback; each method's default body is empty.
 */
package com.mineto.ta.shared.preview.playback

interface PreviewPerformanceRecorder {
    fun recordPrepare(prepareNanos: Long) {}
    fun recordStage(stage: String) {}
    fun recordFrame(renderNanos: Long, frameIndex: Int, frameCount: Int) {}
}
