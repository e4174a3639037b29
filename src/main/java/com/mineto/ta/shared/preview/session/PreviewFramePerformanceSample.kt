/*
 * Pairs the time spent on a frame's work with that frame's budget, both in nanoseconds.
 */
package com.mineto.ta.shared.preview.session

data class PreviewFramePerformanceSample(
    val workDurationNanos: Long,
    val frameBudgetNanos: Long
)
