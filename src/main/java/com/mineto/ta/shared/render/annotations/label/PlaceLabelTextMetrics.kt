/*
 * Carries a string's measured advance width, ascent and descent.
 */
package com.mineto.ta.shared.render.annotations.label

internal data class PlaceLabelTextMetrics(
    val advanceWidth: Double,
    val ascent: Double,
    val descent: Double,
) {
    init {
        // NaN or infinity in any field throws IllegalArgumentException, but negative values still
        // pass.
        require(advanceWidth.isFinite() && ascent.isFinite() && descent.isFinite()) {
            "place-label text metrics must be finite"
        }
    }
}
