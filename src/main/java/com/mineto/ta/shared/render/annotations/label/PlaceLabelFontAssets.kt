package com.mineto.ta.shared.render.annotations.label

/** Supplies the font bytes for each label typeface. */
fun interface PlaceLabelFontAssets {
    /**
     * Non-null, unlike flagSvg: every typeface name must resolve to font bytes.
     */
    fun font(name: PlaceLabelTypefaceName): ByteArray
}
