package com.mineto.ta.shared.render.annotations.label

/**
 * Axis-aligned integer bounds of a place label.
 *
 * @property left Left edge.
 * @property top Top edge.
 * @property right Right edge.
 * @property bottom Bottom edge.
 */
data class PlaceLabelIntRect(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
)
