/*
 * Wraps a `PhotoAnnotationPass` as a compositor hook. `draw` needs the frame's prepared annotation
 * projector and the frame index, and throws if the projector is null. `replay`, `advance`, `reset`
 * and `release` forward directly to the wrapped pass.
 */
package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.annotations.photo.PhotoAnnotationPass

/**
 * Photo annotations as a compositor row.
 *
 * Draws through the [CompositorFrame.annotationProjector] the compositor prepared
 * for this frame.
 */
class PhotoAnnotationHookPass(
    private val annotations: PhotoAnnotationPass,
) : CompositorHookPass<CompositorFrame> {
    override suspend fun draw(context: CompositorFrame) {
        val projector = context.annotationProjector
            ?: error("annotation draw requires a prepared annotation projector")
        annotations.draw(context.frameIndex, projector)
    }

    /**
     * Unlike `draw`, replay needs only the frame index and no projector.
     */
    fun replay(context: CompositorFrame) {
        annotations.replay(context.frameIndex)
    }

    fun advance(pastFrameIndex: Int) {
        annotations.advance(pastFrameIndex)
    }

    override fun reset() {
        annotations.reset()
    }

    override fun release() {
        annotations.release()
    }
}
