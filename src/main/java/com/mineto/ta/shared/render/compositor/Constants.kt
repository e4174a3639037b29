package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.gl.TextureMagFilter
import com.mineto.ta.shared.render.gl.TextureMinFilter

// Screen-sized RGBA layers map texel to pixel one to one, so they sample the nearest texel.
val SCREEN_RGBA_MIN_FILTER: TextureMinFilter = TextureMinFilter.NEAREST
val SCREEN_RGBA_MAG_FILTER: TextureMagFilter = TextureMagFilter.NEAREST
