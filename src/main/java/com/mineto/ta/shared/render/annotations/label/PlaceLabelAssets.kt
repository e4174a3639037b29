package com.mineto.ta.shared.render.annotations.label

import com.mineto.ta.shared.render.overlay.FlagAspect

/**
 * Supplies label typefaces and flag SVGs.
 */
interface PlaceLabelAssets : PlaceLabelFontAssets {
    /**
     * The flag SVG for [countryCode], or null when none is available.
     */
    fun flagSvg(countryCode: String, aspect: FlagAspect = FlagAspect.SQUARE): ByteArray?
}
