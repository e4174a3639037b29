package com.mineto.ta.shared.render.gl

/** Togglable GL capabilities. */
enum class GlCap { DEPTH_TEST, BLEND, CULL_FACE }
