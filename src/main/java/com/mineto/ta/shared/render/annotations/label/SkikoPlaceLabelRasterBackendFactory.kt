/*
 * Builds raster backends: each open call loads a typeface from the given font bytes and hands it,
 * along with the ownsTypeface flag, to a new Skiko backend.
 */
package com.mineto.ta.shared.render.annotations.label

import org.jetbrains.skia.Typeface

class SkikoPlaceLabelRasterBackendFactory(
    private val typefaceLoader: (ByteArray, PlaceLabelTypefaceName) -> Typeface =
        ::loadPlaceLabelTypeface,
    private val ownsTypeface: Boolean = true,
) : PlaceLabelRasterBackendFactory {
    /**
     * The typeface loader runs on every call, so each backend gets its own typeface.
     */
    override fun open(
        fontName: PlaceLabelTypefaceName,
        residentFontBytes: ByteArray,
    ): PlaceLabelRasterBackend = SkikoPlaceLabelRasterBackend(
        typeface = typefaceLoader(residentFontBytes, fontName),
        ownsTypeface = ownsTypeface,
    )
}
