/*
 * Adapts a SessionFrameCompositor to the SessionCompositor interface and refuses every call except
 * frame-index queries and close once closed. render places the requested presentation time on the
 * shared presentation object for one compositor render, then wraps the result by target kind.
 * Presentation updates are committed only when their revision is newer than the last committed
 * one. close passes the compositor, the presenter and the context release to best-effort cleanup
 * in that order, and throws whatever that cleanup returns.
 */
package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.gl.RenderTargetKind
import com.mineto.ta.shared.render.runBestEffortCleanup

internal class ProductionSessionCompositor(
    private val compositor: SessionFrameCompositor,
    private val targetKind: RenderTargetKind,
    private val presentation: RequestedFramePresentation?,
    private val presenter: SessionSurfacePresenter?,
    private val prepareFrameSlack: () -> Unit = {},
    private val stepDownPreviewQuality: () -> Boolean = { false },
    private val releaseContext: () -> Unit,
) : SessionCompositor {
    // Frame skipping is offered only for surface targets that have a presentation to time.
    override val canSkipFrames: Boolean
        get() = targetKind == RenderTargetKind.SURFACE && presentation != null
    private var closed: Boolean = false
    // Last committed revision. It starts at 0, and update revisions must be positive, so the first
    // update always passes the staleness check.
    private var presentationRevision: Long = 0

    override fun requiredFrameIndices(frameIndex: Int): IntRange? =
        compositor.requiredFrameIndices(frameIndex)

    override fun nextFrameIndex(): Int = compositor.nextFrameIndex()

    override fun prepareFrameSlack() {
        check(!closed) { "production session compositor has been closed" }
        prepareFrameSlack.invoke()
    }

    override fun stepDownPreviewQuality(): Boolean {
        check(!closed) { "production session compositor has been closed" }
        return stepDownPreviewQuality.invoke()
    }

    override suspend fun render(
        frameIndex: Int,
        presentationTimeNanos: Long?,
    ): RenderOutput? {
        check(!closed) { "production session compositor has been closed" }
        // The compositor sees this time only while this render runs.
        presentation?.presentationTimeNanos = presentationTimeNanos
        return try {
            when (targetKind) {
                RenderTargetKind.OFFSCREEN -> {
                    val bytes = checkNotNull(compositor.render(frameIndex)) {
                        "offscreen compositor returned no readback bytes"
                    }
                    RenderOutput.Readback(bytes)
                }
                RenderTargetKind.SURFACE -> {
                    // A surface render presents directly, so any returned bytes mean the wrong
                    // path ran and fail the check.
                    check(compositor.render(frameIndex) == null) {
                        "surface compositor returned cacheable readback bytes"
                    }
                    RenderOutput.Presented(compositor.presentationMetadata())
                }
            }
        } finally {
            // The finally block clears the time even when rendering throws, so a later render
            // never reuses a stale timestamp.
            presentation?.presentationTimeNanos = null
        }
    }

    override suspend fun alignReplayTo(nextFrameIndex: Int) {
        check(!closed) { "production session compositor has been closed" }
        check(presentation != null) {
            "replay alignment without presentation is available only for surface sessions"
        }
        compositor.alignReplayTo(nextFrameIndex)
    }

    override suspend fun updatePresentation(
        update: RenderPresentationUpdate,
    ): RenderPresentationUpdateOutcome {
        check(!closed) { "production session compositor has been closed" }
        // Example: after revision 5 is committed, revisions 5 and 3 are Stale and 6 proceeds.
        // Equal revisions count as stale, so the same update is never applied twice.
        if (update.revision <= presentationRevision) {
            return RenderPresentationUpdateOutcome.Stale(update.revision)
        }
        // A non-null reason means the config cannot be applied in place. The revision is not
        // recorded, so the same revision can still commit later.
        compositor.updatePresentation(update.config)?.let { reason ->
            return RenderPresentationUpdateOutcome.RequiresRebuild(update.revision, reason)
        }
        presentationRevision = update.revision
        return RenderPresentationUpdateOutcome.Committed(update.revision)
    }

    override fun advance(pastFrameIndex: Int) {
        check(!closed) { "production session compositor has been closed" }
        compositor.advance(pastFrameIndex)
    }

    override fun resetReplayState() {
        check(!closed) { "production session compositor has been closed" }
        compositor.resetReplayState()
    }

    override fun close() {
        if (closed) return
        // The flag is set before cleanup, so a second close returns at once even if this cleanup
        // throws.
        closed = true
        runBestEffortCleanup(
            listOfNotNull(
                compositor::close,
                presenter?.let { it::close },
                releaseContext,
            ),
        )?.let { throw it }
    }
}
