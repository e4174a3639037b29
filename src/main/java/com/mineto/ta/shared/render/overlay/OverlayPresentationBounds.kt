/*
 * Rectangle of an overlay's visual extent, given by its four edge coordinates.
 */
package com.mineto.ta.shared.render.overlay

data class OverlayPresentationBounds(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
)
