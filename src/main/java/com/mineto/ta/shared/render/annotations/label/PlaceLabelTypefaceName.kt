/*
 * Names the typefaces a place-label raster backend can be opened with.
 */
package com.mineto.ta.shared.render.annotations.label

enum class PlaceLabelTypefaceName {
    ANDROID_DEFAULT_BOLD,
    ANDROID_DEFAULT_BOLD_ITALIC,
    GOCHI_HAND_REGULAR,
}
