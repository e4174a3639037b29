/*
 * Aspect passed to OverlayAssets.flagSvg to choose square or wide flag artwork.
 */
package com.mineto.ta.shared.render.overlay

enum class FlagAspect {
    SQUARE,
    WIDE,
}
