/*
 * Wraps a RenderSession so that a failure while closing is reported to a callback and then
 * rethrown. Every other call goes straight to the delegate with the same arguments and result.
 * Callers use the wrapper exactly as they would the wrapped session. The callback sees only close
 * failures, never failures from rendering, seeking or preparation.
 */
package com.mineto.ta.shared.render.picker

import com.mineto.ta.shared.render.session.FrameRange
import com.mineto.ta.shared.render.session.RenderOutput
import com.mineto.ta.shared.render.session.RenderPresentationUpdate
import com.mineto.ta.shared.render.session.RenderPresentationUpdateOutcome
import com.mineto.ta.shared.render.session.RenderSession

internal class CloseObservedModelPickerSession(
    private val delegate: RenderSession,
    private val onCloseFailure: (Throwable) -> Unit,
) : RenderSession {
    override suspend fun close() {
        try {
            delegate.close()
        } catch (failure: Throwable) {
            // The callback runs before the rethrow, so it sees the failure even if the caller
            // later swallows it. Catching Throwable means cancellation exceptions reach the
            // callback too.
            onCloseFailure(failure)
            // The rethrow keeps close failing for the caller, so the callback adds reporting, not
            // recovery.
            throw failure
        }
    }

    override suspend fun prepareSessionAssets(range: FrameRange) {
        delegate.prepareSessionAssets(range)
    }

    override suspend fun startSessionAssetPrefetch(windowSizeFrames: Int) {
        delegate.startSessionAssetPrefetch(windowSizeFrames)
    }

    override suspend fun startSessionAssetPrefetchFrom(
        startFrameIndex: Int,
        windowSizeFrames: Int,
    ) {
        delegate.startSessionAssetPrefetchFrom(startFrameIndex, windowSizeFrames)
    }

    override fun isSessionAssetRangeReady(range: FrameRange): Boolean =
        delegate.isSessionAssetRangeReady(range)

    override suspend fun prepare(range: FrameRange) = delegate.prepare(range)

    override suspend fun alignReplayTo(nextFrameIndex: Int) =
        delegate.alignReplayTo(nextFrameIndex)

    override suspend fun prepareSeek(frameIndex: Int) = delegate.prepareSeek(frameIndex)

    override suspend fun skipToFrame(frameIndex: Int): Int =
        delegate.skipToFrame(frameIndex)

    override suspend fun prepareFrameSlack() = delegate.prepareFrameSlack()

    override suspend fun stepDownPreviewQuality(): Boolean =
        delegate.stepDownPreviewQuality()

    override suspend fun render(
        frameIndex: Int,
        presentationTimeNanos: Long?,
    ): RenderOutput? =
        delegate.render(frameIndex, presentationTimeNanos)

    override suspend fun advance(pastFrameIndex: Int) = delegate.advance(pastFrameIndex)

    override suspend fun updatePresentation(
        update: RenderPresentationUpdate,
    ): RenderPresentationUpdateOutcome =
        delegate.updatePresentation(update)

    override suspend fun restartReplay() = delegate.restartReplay()
}
