package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.annotations.label.PlaceLabelPass

/**
 * The place-label layer as a compositor row: the label pass renders RGBA pixels,
 * which are presented through [RgbaQuadPass].
 */
internal class PlaceLabelHookPass(
    private val labels: PlaceLabelPass,
    private val quad: RgbaQuadPass,
) : CompositorHookPass<CompositorFrame> {
    override suspend fun draw(context: CompositorFrame) {
        val projector = context.annotationProjector
            ?: error("place-label draw requires a prepared annotation projector")
        // No pixels for this frame means the quad is not drawn at all.
        val result = labels.frameRgba(context.state, projector) ?: return
        quad.draw(result)
    }

    fun replay(context: CompositorFrame) {
        // Replay advances label state without rendering or presenting anything.
        labels.advance(context.state)
    }

    override fun reset() {
        labels.reset()
    }

    override fun release() {
        labels.release()
    }
}
