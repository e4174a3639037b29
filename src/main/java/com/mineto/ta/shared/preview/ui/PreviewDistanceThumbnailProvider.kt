package com.mineto.ta.shared.preview.ui

import com.obtarix.routemap.Distance

/**
 * Renders a PNG of the distance badge in a style, for the distance sheet's tiles.
 */
interface PreviewDistanceThumbnailProvider {
    suspend fun render(
        style: Distance.Style,
        unitLabel: String,
        colorArgb: Int,
        displaySizePx: Int,
    ): ByteArray
}
