package com.mineto.ta.shared.render.overlay

/**
 * Vertical anchor for a slot: top edge, centre or bottom edge.
 */
private enum class VerticalAnchor {
    /**
     * This enum is private, so only this file can use it.
     */
    TOP,
    CENTER,
    BOTTOM,
}
