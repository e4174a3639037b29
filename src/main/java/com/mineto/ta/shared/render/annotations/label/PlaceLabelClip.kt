/*
 * Sealed set of label clip shapes, so a `when` over them is exhaustive: a rectangle, a circle by
 * centre and radius, or a rounded rectangle.
 */
package com.mineto.ta.shared.render.annotations.label

internal sealed interface PlaceLabelClip {
    data class Rect(val bounds: PlaceLabelRect) : PlaceLabelClip
    data class Circle(val centerX: Double, val centerY: Double, val radius: Double) : PlaceLabelClip
    data class RoundRect(val bounds: PlaceLabelRect, val radius: Double) : PlaceLabelClip
}
