/*
 * Names each font whose raw bytes an OverlayAssets implementation returns from OverlayAssets.font.
 */
package com.mineto.ta.shared.render.overlay

enum class OverlayFontName {
    BOLD,
    INTER_LIGHT,
    JERSEY,
    URBANIST_BOLD,
    BITCOUNT_LIGHT,
    BITCOUNT_MEDIUM,
    ROBOTO_MONO_BOLD,
    ROBOTO_MONO_LIGHT,
    OPEN_SANS_REGULAR,
    OPEN_SANS_SEMIBOLD,
    ROBOTO_MEDIUM,
    NOTO_SANS_REGULAR,
}
