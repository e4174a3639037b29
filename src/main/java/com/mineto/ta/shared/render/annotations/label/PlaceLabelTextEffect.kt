/*
 * Models text effects as a sealed family: no effect, a shadow, or a stroke outline.
 */
package com.mineto.ta.shared.render.annotations.label

internal sealed interface PlaceLabelTextEffect {
    data object None : PlaceLabelTextEffect
    data class Shadow(val offsetY: Double, val blur: Double) : PlaceLabelTextEffect
    data class StrokeOutline(val color: Int, val width: Double) : PlaceLabelTextEffect
}
