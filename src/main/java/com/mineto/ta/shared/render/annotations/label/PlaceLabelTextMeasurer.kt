/*
 * Abstracts measuring a string's width and vertical extents for a given size and raster mode.
 */
package com.mineto.ta.shared.render.annotations.label

internal interface PlaceLabelTextMeasurer {
    fun measure(
        text: String,
        size: Double,
        rasterMode: PlaceLabelTextRasterMode,
    ): PlaceLabelTextMetrics
}
