/*
 * Pairs a Skia font with the font metrics read from it.
 */
package com.mineto.ta.shared.render.overlay.labels

import org.jetbrains.skia.Font
import org.jetbrains.skia.FontMetrics

data class LabelFontEntry(
    val font: Font,
    val metrics: FontMetrics,
)
