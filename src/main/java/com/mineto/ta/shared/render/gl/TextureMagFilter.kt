package com.mineto.ta.shared.render.gl

/** Magnification filter. */
enum class TextureMagFilter { NEAREST, LINEAR; }
