/*
 * Declares a highlight drawing contract: beginFrame receives the compositor frame and instances,
 * and separate calls draw fill, border and extrusion.
 */
package com.mineto.ta.shared.render.highlight

import com.mineto.ta.shared.render.compositor.CompositorFrame

internal interface HighlightDrawTarget {
    fun beginFrame(
        context: CompositorFrame,
        instances: List<HighlightDrawInstance>,
    )

    fun drawFill()

    fun drawBorder()

    fun drawExtrusion()

    fun reset()

    fun release()
}
