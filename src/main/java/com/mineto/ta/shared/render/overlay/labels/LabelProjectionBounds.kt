package com.mineto.ta.shared.render.overlay.labels

/**
 * Screen-space rectangle handed to a bounded batch projector. Both axes are
 * inclusive.
 */
data class LabelProjectionBounds(val minX: Double, val minY: Double, val maxX: Double, val maxY: Double) {
    /**
     * Points on any edge count as inside.
     */
    fun contains(x: Double, y: Double): Boolean =
        x >= minX && x <= maxX && y >= minY && y <= maxY
}
