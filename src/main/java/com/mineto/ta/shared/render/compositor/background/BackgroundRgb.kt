package com.mineto.ta.shared.render.compositor.background

/** An RGB triple, each channel in 0..255. */
data class BackgroundRgb(val red: Int, val green: Int, val blue: Int)
