/*
 * Serializes every call to a render session behind one mutex and keeps three things in step: the
 * prepared frame ranges, the session assets prepared per range, and one lazily created compositor.
 * Session assets can be prepared up front or by a background prefetch job that works through
 * fixed-size windows after an initial prepared window; prepare waits for the window it needs
 * before taking the call lock. A second mutex guards session-asset preparation, so the calls and
 * the prefetch job never prepare at the same time. Fatal failures go through terminalize, which
 * closes the session and releases the compositor and the assets; video failures are fatal only
 * when the assets report a terminal state.
 */
package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.runBestEffortCleanup
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Production [RenderSession]: serializes calls and drives one [SessionCompositor] over an
 *  [AssetManifest]. */
internal class RenderSessionImpl(
    private val frameCount: Int,
    private val assets: AssetManifest,
    private val compositorFactory: SessionCompositorFactory
) : RenderSession {

    // Session-owned, caller-serialized state. The mutex protects against concurrent calls;
    // callees must not call back into the session because async mutexes are not reentrant.
    private val calls = Mutex()
    /** Ranges prepared for rendering. Session assets are tracked separately. */
    private val prepared = PreparedFrameRanges(frameCount)
    /**
     * Filled both under the call lock and by the prefetch job, and read without the call lock by
     * isSessionAssetRangeReady and awaitSessionAssetPrefetch.
     */
    private val sessionAssetsPrepared = PreparedFrameRanges(frameCount)
    /** Serializes session-asset preparation between the calls and the background prefetch. */
    private val sessionAssetPreparation = Mutex()
    /**
     * Ordered windows from the end of the initial window up to frameCount, each with a deferred
     * that completes once that window is prepared.
     */
    private val assetWindowReady = ArrayList<Pair<FrameRange, CompletableDeferred<Unit>>>()
    /**
     * Set when a prefetch starts and cleared by prepareSeek, restartReplay and close; while it is
     * non-null, the check in startSessionAssetPrefetchFrom refuses a second start.
     */
    private var assetPrefetchJob: Job? = null
    /**
     * Volatile because the prefetch coroutine writes it while render and awaitSessionAssetPrefetch
     * read it outside that coroutine.
     */
    @Volatile
    private var assetPrefetchFailure: Throwable? = null

    // Created by the first successful prepare or seek and kept until the session ends.
    private var compositor: SessionCompositor? = null
    /**
     * Set by close, by terminalize and by a failed asset preparation before any compositor exists;
     * checkLive then rejects every public call except isSessionAssetRangeReady and close.
     */
    private var closed = false

    init {
        // Zero is allowed, but then every frame-index require below fails, so only empty ranges
        // can pass validatePrepareRange.
        require(frameCount >= 0) { "frameCount must not be negative" }
    }

    /**
     * Locks are always taken in the order calls then sessionAssetPreparation; the prefetch job
     * takes only the second, so the two cannot wait on each other in a cycle.
     */
    override suspend fun prepareSessionAssets(range: FrameRange) = calls.withLock {
        checkLive()
        validatePrepareRange(range)
        prepareSessionAssetsLocked(range)
    }

    override suspend fun startSessionAssetPrefetch(windowSizeFrames: Int) = startSessionAssetPrefetchFrom(0, windowSizeFrames)

    override suspend fun startSessionAssetPrefetchFrom(startFrameIndex: Int, windowSizeFrames: Int) = calls.withLock {
        checkLive()
        require(startFrameIndex in 0 until frameCount) {
            "session asset prefetch start $startFrameIndex outside 0..${frameCount - 1}"
        }
        require(windowSizeFrames > 0) { "session asset window must be positive" }
        check(assetPrefetchJob == null) { "session asset prefetch was already started" }
        // singleOrNull yields null when no snapshot range holds the start frame, and also when
        // more than one does, and both cases throw.
        val initial = sessionAssetsPrepared.snapshot().singleOrNull { it.contains(startFrameIndex) }
            ?: throw IllegalStateException(
                "an initial session-asset window containing frame $startFrameIndex must be prepared before prefetch"
            )
        var coveredEnd = initial.endExclusive
        // Nothing is left to prefetch, so no job is recorded and a later call may start a prefetch
        // again.
        if (coveredEnd == frameCount) return@withLock
        // Drops windows left over from an earlier prefetch cycle before building the new list.
        assetWindowReady.clear()
        while (coveredEnd < frameCount) {
            // Windows are clamped at frameCount, e.g. frameCount 100, initial [0, 30) and size 25
            // give [30, 55), [55, 80) and [80, 100).
            val end = minOf(frameCount, coveredEnd + windowSizeFrames)
            assetWindowReady.add(FrameRange(coveredEnd, end) to CompletableDeferred())
            coveredEnd = end
        }
        // The launched job inherits the caller's coroutine context, so it becomes a child of the
        // caller's Job and is cancelled with it. It runs on after the lock is released, and it
        // never takes the lock itself, only the session-asset preparation lock for each window.
        val prefetchScope = CoroutineScope(currentCoroutineContext())
        assetPrefetchJob = prefetchScope.launch {
            var activeWindow: CompletableDeferred<Unit>? = null
            try {
                for ((range, readyWindow) in assetWindowReady) {
                    activeWindow = readyWindow
                    // The range is recorded inside the preparation lock, so a concurrent
                    // prepareSessionAssetsLocked sees it as covered and skips it.
                    sessionAssetPreparation.withLock {
                        assets.prepareSession(range)
                        sessionAssetsPrepared.add(range)
                    }
                    // Completing after the lock is released wakes any prepare call suspended in
                    // awaitSessionAssetPrefetch on this window.
                    readyWindow.complete(Unit)
                }
            } catch (failure: CancellationException) {
                // Cancelling the in-flight window's deferred and every later one makes anyone
                // awaiting them see cancellation instead of waiting forever.
                activeWindow?.cancel(failure)
                assetWindowReady.filterNot { it.second.isCompleted }.forEach { (_, deferred) ->
                    deferred.cancel(failure)
                }
                throw failure
            } catch (failure: Throwable) {
                // The failure is stored and not rethrown, so the parent job is not cancelled;
                // render later terminalizes with it, and awaiting prepare calls rethrow it.
                assetPrefetchFailure = failure
                activeWindow?.completeExceptionally(failure)
                assetWindowReady.filterNot { it.second.isCompleted }.forEach { (_, deferred) ->
                    deferred.completeExceptionally(failure)
                }
            }
        }
        Unit
    }

    /** Whether session assets covering [range] are already prepared. */
    override fun isSessionAssetRangeReady(range: FrameRange): Boolean {
        // Reads without the call lock, so it answers even while another call or the prefetch is in
        // progress.
        return sessionAssetsPrepared.contains(range)
    }

    override suspend fun prepare(range: FrameRange) {
        // Waits before taking the call lock so a pending window does not block other calls;
        // afterwards prepareSessionAssetsLocked finds the range covered and skips it, e.g. [40,
        // 50) waits on [30, 55), but [50, 60) spans two windows, matches none and is prepared
        // directly.
        awaitSessionAssetPrefetch(range)
        calls.withLock {
            checkLive()
            validatePrepareRange(range)
            prepareSessionAssetsLocked(range)
            // A video preparation failure propagates without terminalizing, and the range is not
            // recorded as prepared.
            assets.prepareVideo(range)
            // Only the first successful prepare creates the compositor, using that first range;
            // later prepares reuse it.
            if (compositor == null) {
                compositor = try {
                    compositorFactory.create(range)
                } catch (failure: Throwable) {
                    throw terminalize(failure)
                }
            }
            // Recorded last, so render rejects frames of a prepare that failed at any earlier
            // step.
            prepared.add(range)
        }
    }

    /**
     * Before a compositor exists, a preparation failure closes the session and the assets; once
     * one exists, the failure propagates and the session stays live.
     */
    private suspend fun prepareSessionAssetsLocked(range: FrameRange) = sessionAssetPreparation.withLock {
        if (sessionAssetsPrepared.contains(range)) return@withLock
        try {
            assets.prepareSession(range)
        } catch (failure: Throwable) {
            if (compositor != null) throw failure
            closed = true
            assetPrefetchJob?.cancel()
            // The non-null result of runBestEffortCleanup is thrown; a null result makes
            // checkNotNull throw IllegalStateException instead.
            throw checkNotNull(runBestEffortCleanup(listOf(assets::close), failure)) { "Required value was null." }
        }
        // Recorded only after prepareSession succeeds, so a failed range is retried next time.
        sessionAssetsPrepared.add(range)
    }

    override suspend fun render(frameIndex: Int, presentationTimeNanos: Long?) = calls.withLock {
        checkLive()
        // A failed background prefetch closes the session on the next render.
        assetPrefetchFailure?.let { throw terminalize(it) }
        require(frameIndex in 0 until frameCount) {
            "frame index $frameIndex outside 0..${frameCount - 1}"
        }
        check(prepared.contains(frameIndex)) {
            "frame $frameIndex is not inside a prepared range"
        }
        val activeCompositor = compositor
            ?: throw IllegalStateException("session compositor was not created by prepare")

        // Every frame the compositor replays for this frame must be prepared and resident.
        activeCompositor.requiredFrameIndices(frameIndex)?.forEach { requiredIndex ->
            check(prepared.contains(requiredIndex)) {
                "rendering frame $frameIndex requires replay frame $requiredIndex, which is not prepared"
            }
            assets.requireResident(requiredIndex)
        }
        activeCompositor.render(frameIndex, presentationTimeNanos)
    }

    override suspend fun alignReplayTo(nextFrameIndex: Int) = calls.withLock {
        checkLive()
        // Unlike render, the index may equal frameCount, which aligns replay to the end of the
        // session.
        require(nextFrameIndex in 0..frameCount) {
            "replay alignment index $nextFrameIndex outside 0..$frameCount"
        }
        val activeCompositor = compositor
            ?: throw IllegalStateException("cannot align replay before the first successful prepare")
        val currentNext = activeCompositor.nextFrameIndex()
        require(nextFrameIndex >= currentNext) {
            "cannot align replay backwards from frame $currentNext to $nextFrameIndex"
        }
        // A zero-length move returns without touching the compositor, the video or the prepared
        // ranges.
        if (nextFrameIndex == currentNext) return@withLock

        // Check the frames required by the last frame before the target.
        val boundaryFrameIndex = nextFrameIndex - 1
        activeCompositor.requiredFrameIndices(boundaryFrameIndex)?.forEach { requiredIndex ->
            check(prepared.contains(requiredIndex)) {
                "aligning replay to $nextFrameIndex requires frame $requiredIndex, which is not prepared"
            }
            assets.requireResident(requiredIndex)
        }
        try {
            // The compositor, the video and the prepared ranges advance to the same index in that
            // order; compositor and range failures are always terminal.
            activeCompositor.alignReplayTo(nextFrameIndex)
            // Replay must land exactly on the requested boundary.
            check(activeCompositor.nextFrameIndex() == nextFrameIndex) {
                "replay alignment stopped at ${activeCompositor.nextFrameIndex()}, expected $nextFrameIndex"
            }
            activeCompositor.advance(nextFrameIndex)
        } catch (failure: Throwable) {
            throw terminalize(failure)
        }

        try {
            assets.advanceVideo(nextFrameIndex)
        } catch (failure: Throwable) {
            // A non-terminal video failure leaves the session live.
            if (!assets.isTerminal()) throw failure

            throw terminalize(failure)
        }

        try {
            prepared.advance(nextFrameIndex)
        } catch (failure: Throwable) {
            throw terminalize(failure)
        }
    }

    /**
     * Returns how many frames were passed over, e.g. replay at 10 and a target of 15 returns 5;
     * unlike alignReplayTo, it does not advance the compositor, the video or the prepared ranges.
     */
    override suspend fun skipToFrame(frameIndex: Int): Int = calls.withLock {
        checkLive()
        require(frameIndex in 0 until frameCount) {
            "frame skip target $frameIndex outside 0..${frameCount - 1}"
        }
        val activeCompositor = compositor
            ?: throw IllegalStateException("cannot skip frames before the first successful prepare")
        check(activeCompositor.canSkipFrames) {
            "frame skipping is a preview-only operation; this session must render every frame"
        }
        val currentNext = activeCompositor.nextFrameIndex()
        require(frameIndex >= currentNext) {
            "cannot skip backwards from frame $currentNext to $frameIndex; seek instead"
        }
        if (frameIndex == currentNext) return@withLock 0

        // This is a forward move, not a seek. Every skipped frame must be prepared, even though
        // it is not rendered.
        val skippedRange = FrameRange(currentNext, frameIndex)
        check(prepared.contains(skippedRange)) {
            "skipping to frame $frameIndex requires prepared frames [${skippedRange.startInclusive}, ${skippedRange.endExclusive})"
        }
        // Check the frames required by the last skipped frame.
        val boundaryFrameIndex = frameIndex - 1
        activeCompositor.requiredFrameIndices(boundaryFrameIndex)?.forEach { requiredIndex ->
            check(prepared.contains(requiredIndex)) {
                "skipping to frame $frameIndex requires frame $requiredIndex, which is not prepared"
            }
            assets.requireResident(requiredIndex)
        }

        try {
            // Replays up to the target without calling [render].
            activeCompositor.alignReplayTo(frameIndex)
            check(activeCompositor.nextFrameIndex() == frameIndex) {
                "frame skip stopped at ${activeCompositor.nextFrameIndex()}, expected $frameIndex"
            }
        } catch (failure: Throwable) {
            throw terminalize(failure)
        }
        frameIndex - currentNext
    }

    override suspend fun prepareSeek(frameIndex: Int) {
        // Stop background prefetch before taking the lock.
        assetPrefetchJob?.cancelAndJoin()
        assetPrefetchJob = null
        calls.withLock {
            checkLive()
            require(frameIndex in 0 until frameCount) {
                "seek frame $frameIndex outside 0..${frameCount - 1}"
            }

            // Reset any existing replay before preparing the target.
            compositor?.let { activeCompositor ->
                resetReplayLocked(activeCompositor)
            }

            // Only the single target frame becomes prepared; later ranges must be prepared again
            // before rendering past it.
            val target = FrameRange(frameIndex, frameIndex + 1)
            prepareSessionAssetsLocked(target)
            assets.prepareVideo(target)
            if (compositor == null) {
                compositor = try {
                    compositorFactory.create(target)
                } catch (failure: Throwable) {
                    throw terminalize(failure)
                }
            }
            prepared.add(target)

            val activeCompositor = checkNotNull(compositor)
            try {
                // Replay is aligned so that the compositor's next frame is the seek target.
                activeCompositor.alignReplayTo(frameIndex)
                check(activeCompositor.nextFrameIndex() == frameIndex) {
                    "seek alignment stopped at ${activeCompositor.nextFrameIndex()}, expected $frameIndex"
                }
            } catch (failure: Throwable) {
                throw terminalize(failure)
            }
        }
    }

    override suspend fun prepareFrameSlack() = calls.withLock {
        checkLive()
        // Only once session assets for every frame are prepared.
        if (sessionAssetsPrepared.contains(FrameRange(0, frameCount))) {
            compositor?.prepareFrameSlack()
        }
        Unit
    }

    override suspend fun stepDownPreviewQuality(): Boolean = calls.withLock {
        checkLive()
        // Returns false when no compositor has been created yet.
        compositor?.stepDownPreviewQuality() ?: false
    }

    override suspend fun updatePresentation(update: RenderPresentationUpdate) = calls.withLock {
        checkLive()
        val activeCompositor = compositor
            ?: throw IllegalStateException("cannot update presentation before the first successful prepare")
        activeCompositor.updatePresentation(update)
    }

    override suspend fun advance(pastFrameIndex: Int) = calls.withLock {
        checkLive()
        require(pastFrameIndex in 0..frameCount) {
            "advance index $pastFrameIndex outside 0..$frameCount"
        }
        // Without a compositor the next replay frame counts as 0, so only advance(0) passes; with
        // replay at 12, advance(12) passes and advance(13) fails.
        val nextReplayFrame = compositor?.nextFrameIndex() ?: 0
        check(pastFrameIndex <= nextReplayFrame) {
            "cannot advance past frame $pastFrameIndex before replay reaches it; next replay frame is $nextReplayFrame"
        }
        try { compositor?.advance(pastFrameIndex) } catch (failure: Throwable) { throw terminalize(failure) }
        try {
            assets.advanceVideo(pastFrameIndex)
        } catch (failure: Throwable) {
            // A non-terminal video failure leaves the session live.
            if (!assets.isTerminal()) throw failure

            throw terminalize(failure)
        }
        try { prepared.advance(pastFrameIndex) } catch (failure: Throwable) { throw terminalize(failure) }
    }

    override suspend fun restartReplay() {
        assetPrefetchJob?.cancelAndJoin()
        assetPrefetchJob = null
        calls.withLock {
            checkLive()
            val activeCompositor = compositor
                ?: throw IllegalStateException("cannot restart replay before the first successful prepare")
            resetReplayLocked(activeCompositor)
        }
    }

    /**
     * Callers hold the call lock and have already joined the prefetch; all bookkeeping is cleared
     * before the compositor and the video are reset.
     */
    private fun resetReplayLocked(activeCompositor: SessionCompositor) {
        prepared.clear()
        sessionAssetsPrepared.clear()
        assetWindowReady.clear()
        assetPrefetchFailure = null
        try { activeCompositor.resetReplayState() } catch (failure: Throwable) { throw terminalize(failure) }
        try {
            assets.restartVideoReplay()
        } catch (failure: Throwable) {
            // A non-terminal video failure leaves the session live.
            if (!assets.isTerminal()) throw failure

            throw terminalize(failure)
        }
    }

    override suspend fun close() {
        // The prefetch is stopped first, outside the call lock; a repeated close returns at the
        // closed check.
        assetPrefetchJob?.cancelAndJoin()
        assetPrefetchJob = null
        calls.withLock {
            if (closed) return@withLock
            closed = true

            // The compositor is detached before cleanup and is closed before the assets.
            val ownedCompositor = compositor
            compositor = null
            prepared.clear()
            sessionAssetsPrepared.clear()
            runBestEffortCleanup(
                listOfNotNull(
                    ownedCompositor?.let { it::close },
                    assets::close
                )
            )?.let { throw it }
        }
    }

    private suspend fun awaitSessionAssetPrefetch(range: FrameRange) {
        if (sessionAssetsPrepared.contains(range)) return
        // Reads the window list without the call lock and waits only on the first window that
        // wholly contains the range; a cancelled window makes await throw CancellationException.
        assetWindowReady
            .firstOrNull { (window, _) -> range.startInclusive >= window.startInclusive && range.endExclusive <= window.endExclusive }
            ?.second
            ?.await()
        // Rethrown as is and not terminalized here; render terminalizes with the same stored
        // failure.
        assetPrefetchFailure?.let { throw it }
    }

    private fun checkLive() {
        check(!closed) { "render session has been closed" }
    }

    private fun validatePrepareRange(range: FrameRange) {
        // Only the upper end is checked here.
        require(range.endExclusive <= frameCount) {
            "prepare range [${range.startInclusive}, ${range.endExclusive}) exceeds frame count $frameCount"
        }
    }

    /**
     * Closes the session after a fatal failure: clears the compositor and the prepared ranges,
     * releases the compositor and assets, and returns the failure for the caller to throw.
     */
    private fun terminalize(cause: Throwable): Throwable {
        // Not suspending, so the prefetch can only be cancelled, not joined; the caller usually
        // holds the call lock.
        closed = true
        assetPrefetchJob?.cancel()
        val ownedCompositor = compositor
        compositor = null
        prepared.clear()
        // Because a non-null cause is passed, a null cleanup result makes checkNotNull throw
        // IllegalStateException.
        return checkNotNull(
            runBestEffortCleanup(listOfNotNull(ownedCompositor?.let { it::close }, assets::close), cause)
        ) { "Required value was null." }
    }
}
