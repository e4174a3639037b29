package com.mineto.ta.shared.render.overlay

import com.mineto.ta.shared.plan.FrameState
import org.jetbrains.skia.Canvas

/** Batch flag rendering for frame-by-frame export. */
interface OverlayFlagRenderer {
    /** Loads and sizes everything the given states need before drawing. */
    fun prepare(planStates: List<FrameState>)

    /**
     * Draws one frame's flag. The states it needs should already be loaded by prepare.
     */
    fun draw(canvas: Canvas, frameIndex: Int, state: FrameState?): Boolean

    /**
     * Reconstructs an earlier stateful layer for an arbitrary frame without
     * requiring it to have been drawn first. Stateless renderers may leave
     * this empty.
     */
    fun replay(frameIndex: Int, state: FrameState?) {}

    /** Clears any cross-frame layer state. */
    fun reset() {}

    /**
     * Does nothing by default.
     */
    fun release() {}

    /**
     * Null by default, meaning no bounds are reported.
     */
    fun getContentBounds(): OverlayPresentationBounds? = null
}
