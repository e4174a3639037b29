/*
 * Rectangle stored as its four edges; size and center are computed on each read.
 */
package com.mineto.ta.shared.preview.ui

data class PreviewOverlayBounds(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
) {
    val width: Float get() = right - left
    val height: Float get() = bottom - top
    /**
     * For left 10 and right 30 this is 20.
     */
    val centerX: Float get() = (left + right) / 2f
    val centerY: Float get() = (top + bottom) / 2f
}
