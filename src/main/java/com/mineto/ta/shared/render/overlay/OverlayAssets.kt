package com.mineto.ta.shared.render.overlay

/** Supplies the raw bytes of overlay assets. */
interface OverlayAssets {
    /**
     * Non-null, unlike flagSvg, so every font name must have bytes.
     */
    fun font(name: OverlayFontName): ByteArray

    /** Returns null when no flag is available for the country and aspect. */
    fun flagSvg(countryCode: String, aspect: FlagAspect): ByteArray?

    fun watermark(slot: Int): ByteArray

    /** Sizing of the watermark in the given slot; standard unless overridden. */
    fun watermarkSizing(slot: Int): OverlayWatermarkSizing = OverlayWatermarkSizing.Standard
}
