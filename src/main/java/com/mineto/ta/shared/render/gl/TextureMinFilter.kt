package com.mineto.ta.shared.render.gl

/** Minification filter. */
enum class TextureMinFilter { NEAREST, LINEAR, LINEAR_MIPMAP_LINEAR; }
