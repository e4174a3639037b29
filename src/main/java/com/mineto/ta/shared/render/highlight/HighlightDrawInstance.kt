/*
 * Pairs a prepared highlight region with its replaceable current animation frame.
 */
package com.mineto.ta.shared.render.highlight

internal class HighlightDrawInstance(
    val region: PreparedHighlightRegion,
    var animation: HighlightAnimationFrame,
)
