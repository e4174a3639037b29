/*
 * Picks one bundled font for a font stack by keyword matching.
 */
package com.mineto.ta.shared.render.overlay.labels

import com.mineto.ta.shared.render.assets.LabelLayerSpec
import com.mineto.ta.shared.render.overlay.OverlayFontName

fun labelFontNameFor(stack: List<String>): OverlayFontName {
    // The first entry that matches any keyword decides, so a bold entry beats a later family
    // entry; Noto Sans counts only in first position. For example, ["Arial", "Noto Sans"] falls
    // through to OPEN_SANS_REGULAR.
    for ((index, font) in stack.withIndex()) {
        val normalized = font.lowercase()
        return when {
            normalized.contains("semi bold") || normalized.contains("semibold") ||
                normalized.contains("bold") -> OverlayFontName.OPEN_SANS_SEMIBOLD
            normalized.contains("roboto") -> OverlayFontName.ROBOTO_MEDIUM
            normalized.contains("noto sans") && index == 0 ->
                OverlayFontName.NOTO_SANS_REGULAR
            normalized.contains("open sans") -> OverlayFontName.OPEN_SANS_REGULAR
            else -> continue
        }
    }
    // Empty stacks and stacks with no match fall back here.
    return OverlayFontName.OPEN_SANS_REGULAR
}

/**
 * One entry per distinct resolved font, in first-seen order.
 */
fun requiredLabelFontNames(layers: List<LabelLayerSpec>): List<OverlayFontName> =
    layers.map { labelFontNameFor(it.textFont) }.distinct()
