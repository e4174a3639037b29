package com.mineto.ta.shared.render.overlay.flags

import com.mineto.ta.shared.render.overlay.FlagAspect

/**
 * Cache key for one rasterised flag. `heightPx` + aspect fully determine the bitmap size.
 */
internal data class FlagImageKey(val code: String, val aspect: FlagAspect, val heightPx: Int)
