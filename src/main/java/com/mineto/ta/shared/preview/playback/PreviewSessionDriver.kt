/*
 * Drives a render session through a frame plan in real time, preparing video frames in windows
 * ahead of playback and presenting one frame per deadline. The first run on a driver prepares the
 * session, either from the start or from a restored cursor, and binds that session and plan to the
 * driver; each later run must pass the same two objects and replays from frame 0. Each loop
 * iteration first checks for interruption, cover, seek, pause and the deadline. It then refills
 * the window if it is exhausted, renders and presents the frame, and spends spare time on surface
 * warm-up. Finally it picks the next frame from the wall clock. Speed changes are queued and take
 * effect between frames, and the last frame's deadline is kept for the next run.
 */
package com.mineto.ta.shared.preview.playback

import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.preview.session.PreviewFramePerformanceSample
import com.mineto.ta.shared.render.session.FrameRange
import com.mineto.ta.shared.render.session.RenderOutput
import com.mineto.ta.shared.render.session.RenderSession
import com.mineto.ta.shared.render.session.nextPreviewFrame
import com.mineto.ta.shared.render.session.prepareLargestVideoWindow
import kotlin.time.TimeSource
import kotlinx.coroutines.flow.StateFlow

/**
 * Fixed origin for the default clock, so readings are nanoseconds elapsed since this mark and only
 * differences between them carry meaning.
 */
private val previewClockOrigin = TimeSource.Monotonic.markNow()

internal fun previewMonotonicNowNanos(): Long = previewClockOrigin.elapsedNow().inWholeNanoseconds

/**
 * The clock and the wait are injectable, so a caller can substitute its own time source; the
 * defaults read the shared monotonic origin and suspend with a coroutine delay.
 */
class PreviewSessionDriver(
    private val nowNanos: () -> Long = PreviewMonotonicClock,
    private val waitNanos: suspend (Long) -> Unit = PreviewNanosDelay(),
    private val performanceRecorder: PreviewPerformanceRecorder = NoOpPreviewPerformanceRecorder
) {
    /**
     * Set by the first run; once it is non-null, resumeFrom is rejected and every later run must
     * pass this same session instance together with preparedPlan.
     */
    private var preparedSession: RenderSession? = null
    private var preparedPlan: FramePlan? = null
    /**
     * Deadline carried from the end of one run into the next, so a replay keeps the cadence
     * instead of restarting from the current time; it stays null until a run reaches its last
     * frame.
     */
    private var nextPresentationDeadlineNanos: Long? = null
    /**
     * Speed used to compute frame intervals; changes arrive through pendingPlaybackSpeed and are
     * copied here only between frames by commitPendingPlaybackSpeed.
     */
    private var activePlaybackSpeed = 1
    private var pendingPlaybackSpeed: Int? = null
    /**
     * Cleared for good the first time the session reports that a quality step-down was not
     * applied.
     */
    private var runtimeQualityStepSupported = true
    /**
     * Consumed by the first preparation, where it decides the starting frame, and then cleared.
     */
    private var resumeCursor: PreviewPlaybackCursor? = null
    /**
     * Index of the last frame rendered as presented, or null before any. playbackCursor reads it,
     * and the loop uses it to ignore a seek to the frame already on screen.
     */
    private var lastPresentedFrameIndex: Int? = null

    /**
     * Must be called before the first run prepares a session, or check throws
     * IllegalStateException; passing null means playback starts at frame 0.
     */
    fun resumeFrom(cursor: PreviewPlaybackCursor?) {
        check(preparedSession == null) { "Preview cursor can be restored only before preparation" }
        resumeCursor = cursor
    }

    /**
     * Returns null until a plan is prepared and at least one frame has been presented.
     */
    fun playbackCursor(): PreviewPlaybackCursor? {
        val plan = preparedPlan ?: return null
        val frameIndex = lastPresentedFrameIndex ?: return null
        return PreviewPlaybackCursor(frameIndex, plan.states.size)
    }

    /**
     * Queues the speed instead of applying it, so the frame in flight keeps its interval; values
     * below 1 become 1.
     */
    fun updatePlaybackSpeed(playbackSpeed: Int) {
        pendingPlaybackSpeed = playbackSpeed.coerceAtLeast(1)
    }

    /**
     * Returns COMPLETED after the last frame plays, INTERRUPTED when shouldContinue turns false,
     * and COVER_RESET when the cover flow reads true at the top of an iteration. Exceptions from
     * the session propagate to the caller.
     */
    suspend fun run(
        session: RenderSession,
        plan: FramePlan,
        frameSkipLevel: Int,
        playbackSpeed: Int,
        accelerateGlobePrewarming: Boolean = false,
        isCoverShowing: StateFlow<Boolean>,
        playbackControls: PreviewPlaybackControls? = null,
        shouldContinue: () -> Boolean = { true },
        onPrepared: suspend () -> Unit,
        onBuffering: suspend (Boolean) -> Unit = {},
        onFrameMeasured: (PreviewFramePerformanceSample) -> Boolean = { false },
        onRuntimeQualityStep: (Boolean) -> Unit = {},
        onPresented: suspend (RenderOutput.Presented) -> Unit
    ): PreviewDriveResult {
        require(plan.states.isNotEmpty()) { "Preview plan must contain frames" }
        require(frameSkipLevel > 0) { "Preview frame skip must be positive" }
        val frameCount = plan.states.size
        var preparedEndExclusive: Int
        var requestedFrame: Int
        // Set after first-time preparation so that the first presented frame skips the one-frame
        // top-up, because the window has just been prepared.
        var skipNextFramePrefetch = false
        val existingSession = preparedSession
        if (existingSession == null) {
            val operationStarted = nowNanos()
            performanceRecorder.recordStage("driver:prepare:start")
            // A restored cursor is mapped to a frame index for this plan's length; without a
            // cursor, playback starts at 0.
            val requestedStart = resumeCursor?.frameIndexFor(frameCount) ?: 0
            if (requestedStart > 0) {
                performanceRecorder.recordStage("driver:prepareSeek:start:$requestedStart")
                session.prepareSeek(requestedStart)
                // A seek prepares only the target frame, so the prepared window ends one past it
                // and later frames depend on the loop's window preparation.
                preparedEndExclusive = requestedStart + 1
                session.startSessionAssetPrefetchFrom(
                    requestedStart,
                    plan.fps * PREVIEW_PREPARED_WINDOW_SECONDS
                )
                performanceRecorder.recordStage("driver:prepareSeek:done:$requestedStart")
            } else {
                // Fresh start: assets are loaded for the first window, background prefetch covers
                // fps * PREVIEW_PREPARED_WINDOW_SECONDS frames, and the video window reaches as
                // far as prepareLargestVideoWindow manages within the first window.
                performanceRecorder.recordStage("driver:prepareSessionAssets:start")
                val initialEndExclusive = previewFirstPrepareEndExclusive(frameCount)
                session.prepareSessionAssets(FrameRange(0, initialEndExclusive))
                performanceRecorder.recordStage("driver:prepareSessionAssets:done")
                session.startSessionAssetPrefetch(plan.fps * PREVIEW_PREPARED_WINDOW_SECONDS)
                performanceRecorder.recordStage("driver:prepareVideoWindow:start")
                preparedEndExclusive = prepareLargestVideoWindow(
                    session = session,
                    startInclusive = 0,
                    endExclusive = initialEndExclusive
                )
                performanceRecorder.recordStage("driver:prepareVideoWindow:done")
            }
            performanceRecorder.recordPrepare(nowNanos() - operationStarted)
            performanceRecorder.recordStage("driver:prepare:done:$preparedEndExclusive")
            // Binding happens only after preparation finishes, so a run that throws while
            // preparing leaves the driver unbound.
            preparedSession = session
            preparedPlan = plan
            activePlaybackSpeed = playbackSpeed.coerceAtLeast(1)
            resumeCursor = null
            requestedFrame = requestedStart
            skipNextFramePrefetch = true
            playbackControls?.onPlanPrepared(frameCount, requestedFrame)
            onPrepared()
        } else {
            // Uses identity comparison, so an equal but different session or plan instance is
            // rejected with IllegalStateException.
            check(existingSession === session && preparedPlan === plan) {
                "A PreviewSessionDriver may only drive the session and plan it prepared"
            }
            performanceRecorder.recordStage("driver:replayRestart:start")
            // A replay always restarts at frame 0; the resume cursor is not consulted on this
            // path.
            session.restartReplay()
            performanceRecorder.recordStage("driver:replayRestart:done")
            performanceRecorder.recordStage("driver:prepareNext:start")
            val operationStarted = nowNanos()
            val prepareEndExclusive = previewPrepareEndExclusive(0, frameCount, plan.fps, frameSkipLevel)
            preparedEndExclusive = prepareLargestVideoWindow(
                session = session,
                startInclusive = 0,
                endExclusive = prepareEndExclusive
            )
            performanceRecorder.recordPrepare(nowNanos() - operationStarted)
            performanceRecorder.recordStage("driver:prepareNext:done:$preparedEndExclusive")
            session.startSessionAssetPrefetch(plan.fps * PREVIEW_PREPARED_WINDOW_SECONDS)
            // The new speed goes through the pending slot, so the first replayed frame computes
            // its interval with the speed still active from the previous run.
            pendingPlaybackSpeed = playbackSpeed.coerceAtLeast(1)
            requestedFrame = 0
            playbackControls?.onPlanPrepared(frameCount, requestedFrame)
        }
        // Checked once after preparation, so a cancelled caller returns before any frame is
        // rendered.
        if (!shouldContinue()) return PreviewDriveResult.INTERRUPTED
        // A replay continues from the deadline saved at the end of the previous run; the first run
        // starts from now.
        var nextDeadline = nextPresentationDeadlineNanos ?: nowNanos()
        // Frame the session has been advanced to; when the requested frame runs ahead of it,
        // skipToFrame jumps the session forward.
        var replayCursor = requestedFrame
        // These track a seek until its target frame is presented, so the presented-seek stage is
        // recorded once.
        var presentedSeekPending = false
        var pendingPresentedSeekFrame = 0
        while (true) {
            if (!shouldContinue()) {
                return PreviewDriveResult.INTERRUPTED
            }
            if (isCoverShowing.value) {
                return PreviewDriveResult.COVER_RESET
            }
            // A seek to the frame already presented is dropped; any other seek bypasses the pause
            // and deadline waits, so it renders even while paused.
            val seekFrame = playbackControls?.consumeSeekFrame()
            if (
                seekFrame != null &&
                (lastPresentedFrameIndex == null || seekFrame != lastPresentedFrameIndex)
            ) {
                val targetRange = FrameRange(seekFrame, seekFrame + 1)
                // Buffering is signalled only if the target frame's assets are not ready, and the
                // finally block clears it even when prepareSeek throws.
                val seekBuffering = !session.isSessionAssetRangeReady(targetRange)
                if (seekBuffering) onBuffering(true)
                try {
                    session.prepareSeek(seekFrame)
                    preparedEndExclusive = seekFrame + 1
                    session.startSessionAssetPrefetchFrom(
                        seekFrame,
                        plan.fps * PREVIEW_PREPARED_WINDOW_SECONDS
                    )
                } finally {
                    if (seekBuffering) onBuffering(false)
                }
                requestedFrame = seekFrame
                replayCursor = seekFrame
                pendingPresentedSeekFrame = seekFrame
                presentedSeekPending = true
                // Resetting the deadline to now makes the target frame render at once.
                nextDeadline = nowNanos()
            } else {
                if (playbackControls != null && !playbackControls.isPlaying()) {
                    // Paused: hold and re-seed the deadline so resume does not
                    // burst-catch-up the wall clock.
                    nextDeadline = nowNanos()
                    waitNanos(PREVIEW_COMMAND_POLL_NANOS)
                    continue
                }
                // Waits are capped at the command poll interval, so seeks, pause, cover and
                // interruption are noticed within one poll period while a deadline is pending.
                val remaining = nextDeadline - nowNanos()
                if (remaining > 0L) {
                    waitNanos(minOf(remaining, PREVIEW_COMMAND_POLL_NANOS))
                    continue
                }
            }
            // The requested frame has reached the prepared end, so the next window is prepared
            // before rendering; for example, with a 60-frame window, frame 120 and 300 frames, the
            // target range is 120 to 180, and the new end is whatever prepareLargestVideoWindow
            // reaches.
            if (requestedFrame == preparedEndExclusive) {
                val windowStarted = nowNanos()
                val targetEndExclusive = previewPrepareEndExclusive(
                    startInclusive = requestedFrame,
                    frameCount = frameCount,
                    fps = plan.fps,
                    frameSkipLevel = frameSkipLevel
                )
                performanceRecorder.recordStage("driver:prepareWindow:start:$requestedFrame")
                val targetRange = FrameRange(requestedFrame, targetEndExclusive)
                val windowBuffering = !session.isSessionAssetRangeReady(targetRange)
                if (windowBuffering) onBuffering(true)
                try {
                    preparedEndExclusive = prepareLargestVideoWindow(
                        session = session,
                        startInclusive = requestedFrame,
                        endExclusive = targetEndExclusive
                    )
                } finally {
                    if (windowBuffering) {
                        onBuffering(false)
                        // After a buffering wait the deadline restarts from now, as with pause, so
                        // the time spent waiting is not counted against playback.
                        nextDeadline = nowNanos()
                    }
                }
                performanceRecorder.recordPrepare(nowNanos() - windowStarted)
                performanceRecorder.recordStage("driver:prepareWindow:done:$preparedEndExclusive")
            }
            val frameWorkStarted = nowNanos()
            // Jumps the session over frames the wall clock skipped, so it renders the requested
            // frame rather than the next one in order.
            if (requestedFrame > replayCursor) {
                val skippedFrames = session.skipToFrame(requestedFrame)
                replayCursor = requestedFrame
                performanceRecorder.recordStage("driver:skip:$skippedFrames:to:$requestedFrame")
            }
            val operationStarted = nowNanos()
            if (requestedFrame == 0) {
                performanceRecorder.recordStage("driver:renderFirst:start")
            }
            // The current clock reading is passed along as the render time.
            val output = session.render(requestedFrame, nowNanos())
            performanceRecorder.recordFrame(nowNanos() - operationStarted, requestedFrame, frameCount)
            if (requestedFrame == 0) {
                performanceRecorder.recordStage("driver:renderFirst:done")
            }
            // Any result other than Presented, including null, aborts the run with
            // IllegalStateException.
            val presented = output as? RenderOutput.Presented
                ?: throw IllegalStateException("Preview surface session returned ${output?.let { it::class.simpleName }}")
            // Bookkeeping and advance happen before the interruption check, so an interrupted run
            // still reports this frame through playbackCursor even though onPresented is skipped.
            lastPresentedFrameIndex = requestedFrame
            replayCursor = requestedFrame + 1
            session.advance(requestedFrame + 1)
            if (!shouldContinue()) {
                return PreviewDriveResult.INTERRUPTED
            }
            onPresented(presented)
            playbackControls?.onPresented(requestedFrame, frameCount)
            // Records the seek as presented only when the frame shown is the seek target.
            if (
                presentedSeekPending &&
                pendingPresentedSeekFrame == requestedFrame
            ) {
                performanceRecorder.recordStage("previewSeek:presented:$requestedFrame")
                presentedSeekPending = false
            }
            // Last frame of the plan: measure it, save the deadline for the next run and commit
            // any queued speed.
            if (requestedFrame == frameCount - 1) {
                val lastFrameInterval = previewFrameIntervalNanos(plan.fps, activePlaybackSpeed)
                val lastSample = framePerformanceSample(frameWorkStarted, lastFrameInterval)
                applyRuntimeQualityStepIfRequested(session, lastSample, onFrameMeasured, onRuntimeQualityStep)
                // The saved deadline is one interval after the current one but never in the past;
                // for example, deadline 1_000_000, interval 33_333_333 and now 20_000_000 give
                // 34_333_333.
                nextPresentationDeadlineNanos = maxOf(nowNanos(), nextDeadline + lastFrameInterval)
                commitPendingPlaybackSpeed()
                // On resume, the loop waits until this deadline, renders the last frame again and
                // then completes; a seek instead moves playback back into the timeline.
                if (playbackControls != null && !playbackControls.isPlaying()) {
                    // Scrubbed to the end while paused: the last frame is frozen
                    // on the surface; wait at the deadline for resume or a new seek.
                    nextDeadline = checkNotNull(nextPresentationDeadlineNanos)
                    continue
                }
                return PreviewDriveResult.COMPLETED
            }
            val prepareAheadStarted = nowNanos()
            // Otherwise the prepared window grows by at most one frame per presented frame, and
            // the time is recorded only when it actually grew.
            if (skipNextFramePrefetch) {
                skipNextFramePrefetch = false
            } else {
                val replenishedEndExclusive = tryPrepareNextVideoFrame(
                    session = session,
                    preparedEndExclusive = preparedEndExclusive,
                    frameCount = frameCount
                )
                if (replenishedEndExclusive > preparedEndExclusive) {
                    preparedEndExclusive = replenishedEndExclusive
                    performanceRecorder.recordPrepare(nowNanos() - prepareAheadStarted)
                }
            }
            val frameInterval = previewFrameIntervalNanos(plan.fps, activePlaybackSpeed)
            // Counts the top-up time measured from prepareAheadStarted; the warm-up gate below
            // compares it against its limit.
            val videoWorkDurationNanos = nowNanos() - prepareAheadStarted
            // Surface warm-up runs only once the whole timeline's assets are ready,
            // the video work stayed within its limit and the frame still has slack
            // in its slot; the number of products per frame comes from the plan.
            if (
                session.isSessionAssetRangeReady(FrameRange(0, frameCount)) &&
                videoWorkDurationNanos <= PREVIEW_SURFACE_PREWARM_MAX_VIDEO_WORK_NANOS &&
                nowNanos() - frameWorkStarted < frameInterval
            ) {
                val productBudget = previewSurfacePrewarmProductsPerFrame(
                    frameCount = frameCount,
                    fps = plan.fps,
                    accelerateGlobePrewarming = accelerateGlobePrewarming
                )
                var productsPrepared = 0
                // The first product always runs once the gate above has passed; later ones need
                // more than the minimum remaining slack. For example, with a 16_666_666 ns
                // interval and 10_000_000 ns already spent, 6_666_666 ns remain, and the loop
                // stops if that is at or below the minimum.
                while (productsPrepared < productBudget) {
                    // Budget gate as it will be at THIS product's start: an earlier
                    // product's measured cost can have consumed the slot's slack.
                    if (
                        productsPrepared > 0 &&
                        frameInterval - (nowNanos() - frameWorkStarted) <=
                        PREVIEW_ACCELERATED_SURFACE_PREWARM_MIN_REMAINING_NANOS
                    ) {
                        break
                    }
                    val surfacePrepareStarted = nowNanos()
                    session.prepareFrameSlack()
                    val surfacePrepareDurationNanos = nowNanos() - surfacePrepareStarted
                    if (surfacePrepareDurationNanos > 0L) {
                        performanceRecorder.recordPrepare(surfacePrepareDurationNanos)
                    }
                    productsPrepared += 1
                    // A call that took no measurable time ends the loop early instead of using the
                    // rest of the budget.
                    if (surfacePrepareDurationNanos <= 0L) break
                }
            }
            val sample = framePerformanceSample(frameWorkStarted, frameInterval)
            // The sample is taken after warm-up, so its work time covers skipping, rendering,
            // top-up and warm-up.
            applyRuntimeQualityStepIfRequested(session, sample, onFrameMeasured, onRuntimeQualityStep)
            // The next frame and deadline follow the wall clock, limited to the
            // prepared window and the last frame of the plan.
            val next = nextPreviewFrame(
                requestedFrame = requestedFrame,
                nextDeadlineNanos = nextDeadline,
                nowNanos = nowNanos(),
                frameIntervalNanos = frameInterval,
                lastPreparedFrameIndex = preparedEndExclusive - 1,
                lastFrameIndex = frameCount - 1
            )
            nextDeadline = next.deadlineNanos
            requestedFrame = next.frameIndex
            // The speed committed here applies from the next frame's interval onward.
            commitPendingPlaybackSpeed()
        }
    }

    /**
     * Does nothing when no speed is queued; otherwise the queued value replaces the active speed
     * and the queue is cleared.
     */
    private fun commitPendingPlaybackSpeed() {
        pendingPlaybackSpeed?.let { next ->
            activePlaybackSpeed = next
            pendingPlaybackSpeed = null
        }
    }

    // Builds the per-frame measurement: work time since the frame started
    // against the frame's budget.
    private fun framePerformanceSample(
        frameWorkStarted: Long,
        frameBudgetNanos: Long
    ): PreviewFramePerformanceSample {
        return PreviewFramePerformanceSample(
            nowNanos() - frameWorkStarted,
            frameBudgetNanos
        )
    }

    // Applies one runtime quality step-down when the measurement asks for it;
    // latches off for the rest of the driver's life once the session reports
    // that no step was applied.
    private suspend fun applyRuntimeQualityStepIfRequested(
        session: RenderSession,
        sample: PreviewFramePerformanceSample,
        onFrameMeasured: (PreviewFramePerformanceSample) -> Boolean,
        onRuntimeQualityStep: (Boolean) -> Unit
    ) {
        // Once the latch is off, onFrameMeasured is no longer called at all.
        if (!runtimeQualityStepSupported || !onFrameMeasured(sample)) return
        val applied = session.stepDownPreviewQuality()
        if (!applied) runtimeQualityStepSupported = false
        // The caller learns of the unsuccessful attempt once, with false, and no further steps are
        // attempted after that.
        onRuntimeQualityStep(applied)
    }
}
