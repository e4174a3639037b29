/*
 * Measures place-label text with a Skia font built per call and closed afterwards, using either
 * the font's own advance width or the sum of per-glyph advances rounded to whole pixels.
 */
package com.mineto.ta.shared.render.annotations.label

import com.mineto.ta.shared.render.overlay.advanceWidth
import org.jetbrains.skia.Typeface
import org.jetbrains.skia.impl.use

internal class SkikoPlaceLabelTextMeasurer(
    private val typeface: Typeface,
) : PlaceLabelTextMeasurer {
    override fun measure(
        text: String,
        size: Double,
        rasterMode: PlaceLabelTextRasterMode,
    ): PlaceLabelTextMetrics = placeLabelFont(typeface, size.toFloat()).use { font ->
        val metrics = font.metrics
        PlaceLabelTextMetrics(
            advanceWidth = when (rasterMode) {
                PlaceLabelTextRasterMode.NATURAL -> font.advanceWidth(text).toDouble()
                // This path uses the same rounding as placeLabelGlyphRun, so the measured width
                // matches the width of the glyph run that gets drawn.
                PlaceLabelTextRasterMode.ROUNDED_GLYPH_ADVANCES -> placeLabelAdvanceWidth(font, text).toDouble()
            },
            ascent = metrics.ascent.toDouble(),
            descent = metrics.descent.toDouble(),
        )
    }
}
