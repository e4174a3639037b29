/*
 * Axis-aligned label rectangle; inflate pushes each edge outward, so inflating by 2.0 adds 4.0 to
 * the width.
 */
package com.mineto.ta.shared.render.overlay.labels

internal data class LabelBox(
    val left: Double,
    val top: Double,
    val right: Double,
    val bottom: Double,
) {
    fun inflate(amount: Double): LabelBox =
        LabelBox(left - amount, top - amount, right + amount, bottom + amount)
}
