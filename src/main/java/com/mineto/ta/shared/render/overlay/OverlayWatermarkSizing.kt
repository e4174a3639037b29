package com.mineto.ta.shared.render.overlay

/** How watermark pixels are sized. */
sealed interface OverlayWatermarkSizing {
    /**
     * Default returned by OverlayAssets.watermarkSizing.
     */
    data object Standard : OverlayWatermarkSizing

    /** Watermark sized from a positive [referenceWidth] and a positive, finite [scale]. */
    data class IntrinsicScaled(
        val referenceWidth: Int,
        val scale: Float,
    ) : OverlayWatermarkSizing {
        /**
         * Rejects zero, negative, NaN and infinite scales at construction.
         */
        init {
            require(referenceWidth > 0) { "Watermark reference width must be positive" }
            require(scale > 0f && scale.isFinite()) { "Watermark scale must be positive" }
        }
    }
}
