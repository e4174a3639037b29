/*
 * Immutable value pairing a label's scale with its integer bitmap width.
 */
package com.mineto.ta.shared.render.annotations.label

internal data class FixedLabelLayout(
    val scale: Double,
    val bitmapWidth: Int,
)
