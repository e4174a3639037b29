package com.mineto.ta.shared.render.assets

/** RGB ground radiance; every component must be finite and non-negative. */
data class GroundRadiance(
    val red: Double,
    val green: Double,
    val blue: Double,
) {
    init {
        // Zero is accepted; NaN, infinities or negatives throw IllegalArgumentException at
        // construction.
        require(listOf(red, green, blue).all { it.isFinite() && it >= 0.0 }) {
            "ground radiance components must be finite and non-negative"
        }
    }
}
