package com.mineto.ta.shared.render.gl

/** The depth comparison function used by the depth test. */
enum class DepthFunc { LESS, LESS_EQUAL, ALWAYS }
