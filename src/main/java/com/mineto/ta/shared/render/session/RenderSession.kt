/*
 * Declares a render session that prepares frame ranges, renders frames by index, advances past
 * frames and is closed. Only prepare, render, advance and close have no default. The optional
 * features either do nothing, report readiness, decline or throw IllegalStateException, so an
 * implementation overrides just the features it supports.
 */
package com.mineto.ta.shared.render.session

interface RenderSession {
    suspend fun prepareSessionAssets(range: FrameRange) = Unit

    suspend fun prepare(range: FrameRange)

    suspend fun startSessionAssetPrefetch(windowSizeFrames: Int) = Unit

    suspend fun startSessionAssetPrefetchFrom(
        startFrameIndex: Int,
        windowSizeFrames: Int,
    ) {
        // By default only frame 0 is accepted. A start of 5 throws IllegalArgumentException, while
        // 0 delegates to the plain prefetch.
        require(startFrameIndex == 0) {
            "this render session cannot prefetch from frame $startFrameIndex"
        }
        startSessionAssetPrefetch(windowSizeFrames)
    }

    /**
     * This is always true by default, which matches the no-op asset preparation and prefetch
     * above.
     */
    fun isSessionAssetRangeReady(range: FrameRange): Boolean = true

    suspend fun alignReplayTo(nextFrameIndex: Int) {
        require(nextFrameIndex == 0) {
            "this render session cannot align replay to frame $nextFrameIndex"
        }
    }

    suspend fun prepareSeek(frameIndex: Int) {
        error("this RenderSession implementation does not support exact seek preparation")
    }

    suspend fun skipToFrame(frameIndex: Int): Int {
        error("this RenderSession implementation does not support preview frame skipping")
    }

    suspend fun prepareFrameSlack() = Unit

    /**
     * Steps the preview quality down. Returns whether a step was taken; by default none is.
     */
    suspend fun stepDownPreviewQuality(): Boolean = false

    suspend fun render(
        frameIndex: Int,
        presentationTimeNanos: Long? = null,
    ): RenderOutput?

    suspend fun advance(pastFrameIndex: Int)

    /**
     * By default the caller is told to rebuild, and the outcome carries the update's own revision.
     */
    suspend fun updatePresentation(
        update: RenderPresentationUpdate,
    ): RenderPresentationUpdateOutcome =
        RenderPresentationUpdateOutcome.RequiresRebuild(
            revision = update.revision,
            reason = "this render session has no presentation updater",
        )

    /**
     * Restarts replay. Not supported by default.
     */
    suspend fun restartReplay() {
        error("this RenderSession implementation does not support replay restart")
    }

    suspend fun close()
}
