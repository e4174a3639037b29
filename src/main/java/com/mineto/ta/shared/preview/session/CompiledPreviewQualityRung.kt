/*
 * Describes one quality rung: its name, its frame-skip level, and a lambda that opens a render
 * session.
 */
package com.mineto.ta.shared.preview.session

import com.mineto.ta.shared.render.session.RenderSession

data class CompiledPreviewQualityRung(
    val name: String,
    val frameSkipLevel: Int,
    val openFreshSession: () -> RenderSession,
)
