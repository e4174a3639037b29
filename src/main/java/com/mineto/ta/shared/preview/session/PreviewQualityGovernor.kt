/*
 * Turns a stream of per-frame work-versus-budget samples into one latched step-down signal for
 * preview quality. record() skips warm-up frames, then latches on a single catastrophic frame, on
 * a run of consecutive severe frames, or on too many over-budget frames within a fixed window.
 * Once latched, samples are ignored until consumeStepDownRequest() returns true and clears it, so
 * callers should poll it after recording.
 */
package com.mineto.ta.shared.preview.session

import com.mineto.ta.shared.constants.MagicNumbers

internal class PreviewQualityGovernor(
    private val windowFrames: Int = MagicNumbers.PREVIEW_QUALITY_WINDOW_FRAMES.scalar<Int>(),
    private val pressuredFramesRequired: Int = MagicNumbers.PREVIEW_QUALITY_PRESSURED_FRAMES.scalar<Int>(),
    private val severeFrameBudgetMultiplier: Int = MagicNumbers.PREVIEW_QUALITY_SEVERE_FRAME_MULTIPLIER.scalar<Int>(),
    private val catastrophicFrameBudgetMultiplier: Int =
        MagicNumbers.PREVIEW_QUALITY_CATASTROPHIC_FRAME_MULTIPLIER.scalar<Int>(),
    private val consecutiveSevereFramesRequired: Int =
        MagicNumbers.PREVIEW_QUALITY_CONSECUTIVE_SEVERE_FRAMES.scalar<Int>(),
    ignoredInitialFrames: Int = MagicNumbers.PREVIEW_QUALITY_WARMUP_FRAMES.scalar<Int>()
) {
    init {
        require(windowFrames > 0) { "Preview quality window must be positive" }
        require(pressuredFramesRequired in 1..windowFrames) {
            "Preview pressured-frame threshold must fit inside the quality window"
        }
        require(severeFrameBudgetMultiplier > 1) { "Preview severe-frame multiplier must be greater than one" }
        require(catastrophicFrameBudgetMultiplier > severeFrameBudgetMultiplier) {
            "Preview catastrophic-frame multiplier must exceed the severe multiplier"
        }
        // Requiring at least two means one severe frame never triggers a step-down alone; only the
        // catastrophic check acts on a single frame.
        require(consecutiveSevereFramesRequired in 2..windowFrames) {
            "Preview consecutive severe-frame threshold must fit inside the quality window"
        }
        require(ignoredInitialFrames >= 0) { "Preview ignored initial frames must not be negative" }
    }

    private var warmupFramesRemaining = ignoredInitialFrames
    private var measuredFrames = 0
    private var pressuredFrames = 0
    private var consecutiveSevereFrames = 0
    private var stepDownRequested = false

    fun record(sample: PreviewFramePerformanceSample) {
        val work = sample.workDurationNanos
        val budget = sample.frameBudgetNanos
        require(work >= 0L) { "Preview frame work must not be negative" }
        require(budget > 0L) { "Preview frame budget must be positive" }

        // Samples are ignored until a pending step-down request is consumed.
        if (stepDownRequested) return

        // The first frames are skipped and never count towards pressure.
        if (warmupFramesRemaining > 0) {
            warmupFramesRemaining--
            return
        }

        measuredFrames++
        if (work > budget) pressuredFrames++

        val frameMultiple = work / budget
        if (frameMultiple >= catastrophicFrameBudgetMultiplier) {
            stepDownRequested = true
            return
        }

        // Any frame below the severe multiple breaks the run, and window boundaries do not clear
        // it.
        consecutiveSevereFrames =
            if (frameMultiple >= severeFrameBudgetMultiplier) consecutiveSevereFrames + 1 else 0
        if (consecutiveSevereFrames >= consecutiveSevereFramesRequired) {
            stepDownRequested = true
            return
        }

        // The window closes after exactly windowFrames measured frames and is judged once, then
        // both window counters restart whether or not a step-down is requested.
        if (measuredFrames == windowFrames) {
            stepDownRequested = pressuredFrames >= pressuredFramesRequired
            measuredFrames = 0
            pressuredFrames = 0
        }
    }

    fun consumeStepDownRequest(): Boolean {
        if (!stepDownRequested) return false

        stepDownRequested = false
        // Measurement restarts fresh after a step-down, but warm-up frames are not skipped again.
        measuredFrames = 0
        pressuredFrames = 0
        consecutiveSevereFrames = 0
        return true
    }
}
