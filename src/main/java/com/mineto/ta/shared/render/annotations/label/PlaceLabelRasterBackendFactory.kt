/*
 * Opens a raster backend for a named typeface from the font bytes passed in.
 */
package com.mineto.ta.shared.render.annotations.label

interface PlaceLabelRasterBackendFactory {
    fun open(
        fontName: PlaceLabelTypefaceName,
        residentFontBytes: ByteArray,
    ): PlaceLabelRasterBackend
}
