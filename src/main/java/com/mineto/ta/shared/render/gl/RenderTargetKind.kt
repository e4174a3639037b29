package com.mineto.ta.shared.render.gl

/** Which kind of target is rendered into. */
enum class RenderTargetKind { OFFSCREEN, SURFACE }
