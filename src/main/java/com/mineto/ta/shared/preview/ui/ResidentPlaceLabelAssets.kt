package com.mineto.ta.shared.preview.ui

import com.mineto.ta.shared.render.annotations.label.PlaceLabelAssets
import com.mineto.ta.shared.render.annotations.label.PlaceLabelFontAssets
import com.mineto.ta.shared.render.annotations.label.PlaceLabelTypefaceName
import com.mineto.ta.shared.render.overlay.FlagAspect
import com.mineto.ta.shared.render.overlay.OverlayAssets

/**
 * Forwards renderer requests for fonts to the place label font assets and for flags
 * to the overlay assets.
 */
internal class ResidentPlaceLabelAssets(
    private val fontAssets: PlaceLabelFontAssets,
    private val overlayAssets: OverlayAssets,
) : PlaceLabelAssets {
    /**
     * Font bytes come unchanged from the place label font assets.
     */
    override fun font(name: PlaceLabelTypefaceName): ByteArray = fontAssets.font(name)

    /**
     * Flag SVGs come from the overlay assets, not the font assets.
     */
    override fun flagSvg(countryCode: String, aspect: FlagAspect): ByteArray? =
        overlayAssets.flagSvg(countryCode, aspect)
}
