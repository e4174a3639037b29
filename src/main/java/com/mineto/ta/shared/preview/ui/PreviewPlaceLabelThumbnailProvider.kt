package com.mineto.ta.shared.preview.ui

import com.obtarix.routemap.PlaceLabelStyle

/**
 * Renders preview thumbnails of place-label styles.
 *
 * Returning null means no preview was rendered for the style.
 */
interface PreviewPlaceLabelThumbnailProvider {
    /**
     * Produce an encoded image for this `style + colorArgb` combination.
     * Return null if nothing could be rendered.
     */
    suspend fun render(
        style: PlaceLabelStyle,
        colorArgb: Int,
        hideFlagFallback: Boolean,
    ): ByteArray?

    companion object {
        // Provider that never renders a thumbnail
        val None: PreviewPlaceLabelThumbnailProvider =
            object : PreviewPlaceLabelThumbnailProvider {
                // Returns null for every style, colour and flag, so no thumbnail is ever rendered.
                // This counts as "nothing rendered", not as a failure.
                override suspend fun render(
                    style: PlaceLabelStyle,
                    colorArgb: Int,
                    hideFlagFallback: Boolean,
                ): ByteArray? = null
            }
    }
}
