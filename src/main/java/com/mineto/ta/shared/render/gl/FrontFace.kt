package com.mineto.ta.shared.render.gl

/** Which winding order is front-facing (`glFrontFace`). */
enum class FrontFace { CCW, CW }
