package com.mineto.ta.shared.render.highlight

/** Per-region draw state: the current draw instance and the last projected geometry, if any. */
internal class ProjectedHighlightDraw(
    region: PreparedHighlightRegion,
) {
    var geometry: ProjectedHighlightRegion? = null
    /**
     * Starts at the zero frame until an animation frame is applied.
     */
    var instance = HighlightDrawInstance(region, HighlightAnimationFrame.ZERO)
}
