/*
 * Stores a rectangle as four double edge coordinates; nothing checks that left ≤ right or top ≤
 * bottom.
 */
package com.mineto.ta.shared.render.annotations.label

internal data class PlaceLabelRect(
    val left: Double,
    val top: Double,
    val right: Double,
    val bottom: Double,
)
