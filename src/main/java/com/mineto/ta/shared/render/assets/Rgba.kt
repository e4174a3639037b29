package com.mineto.ta.shared.render.assets

/** An 8-bit-per-channel colour, each channel 0..255. */
data class Rgba(val r: Int, val g: Int, val b: Int, val a: Int)
