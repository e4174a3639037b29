/*
 * Pairs preview content with whether the cover should appear once the renderer is first ready.
 */
package com.mineto.ta.shared.preview.ports

import com.mineto.ta.shared.preview.session.PreviewContentRequest

data class PreviewRendererRequest(
    val content: PreviewContentRequest,
    val showCoverOnFirstReady: Boolean,
)
