package com.mineto.ta.shared.render.highlight

/**
 * Per-frame input for highlight drawing.
 */
data class HighlightFrameCommand(
    /** Whether animations advance this frame. */
    val stepAnimations: Boolean = false,
    val showAll: Boolean = false,
    val trigger: HighlightSelection? = null,
)
