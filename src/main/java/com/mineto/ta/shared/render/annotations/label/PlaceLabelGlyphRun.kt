/*
 * Pairs a text run's width with its Skia TextBlob, which may be null.
 */
package com.mineto.ta.shared.render.annotations.label

import org.jetbrains.skia.TextBlob

internal data class PlaceLabelGlyphRun(
    val width: Float,
    val blob: TextBlob?,
)
