package com.mineto.ta.shared.render.overlay

/**
 * Vertical anchor for a slot: top edge, centre or bottom edge.
 */
internal enum class VerticalAnchor {
    /**
     * Shared by the slot collision rules in this package.
     */
    TOP,
    CENTER,
    BOTTOM,
}
