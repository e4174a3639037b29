package com.mineto.ta.shared.render.session

/** Builds the session's compositor for the first prepared [range]. */
internal fun interface SessionCompositorFactory {
    suspend fun create(range: FrameRange): SessionCompositor
}
