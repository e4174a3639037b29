/*
 * An immutable opacity and progress pair that each animation step produces.
 */
package com.mineto.ta.shared.render.highlight

data class HighlightAnimationFrame(
    val opacity: Double,
    val progress: Double,
) {
    companion object {
        val ZERO = HighlightAnimationFrame(0.0, 0.0)
    }
}
