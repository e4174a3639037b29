package com.mineto.ta.shared.preview.session

/**
 * One preview session input: the content to draw, the surface to draw it on, and the cover flags.
 */
data class PreviewSessionRequest(
    val content: PreviewContentRequest,
    val target: PreviewRenderTarget,
    val isCoverShowing: Boolean,
    val showCoverOnFirstReady: Boolean,
)
