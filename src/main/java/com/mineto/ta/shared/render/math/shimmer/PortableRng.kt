/*
 * Deterministic generator: each draw adds a fixed gamma to a 64-bit state and scrambles it with
 * two xor-shift-multiply rounds, so a seed always replays the same sequence. Every public draw
 * goes through nextDouble.
 */
package com.mineto.ta.shared.render.math.shimmer

// SplitMix64 gives identical commonMain sequences on Android and iOS; no exotic API is used.
class PortableRng(seed: Long) {
    private var state = seed

    private fun nextLong(): Long {
        // Long addition wraps on overflow, and the sequence relies on that wrapping.
        state += GOLDEN_GAMMA
        var value = state
        value = (value xor (value ushr 30)) * MIX1
        value = (value xor (value ushr 27)) * MIX2
        return value xor (value ushr 31)
    }

    /**
     * Keeping the top 53 bits matches a double's significand, so each value is exact and lies in
     * [0, 1).
     */
    fun nextDouble(): Double = (nextLong() ushr 11).toDouble() * (1.0 / (1L shl 53))
    fun uniform(low: Double, high: Double): Double = low + (high - low) * nextDouble()

    fun nextIntRange(low: Int, high: Int): Int {
        val span = (high - low).toDouble()
        // toInt truncates, so the result lies in [low, high) when high > low; equal bounds always
        // give low.
        return low + (nextDouble() * span).toInt()
    }

    private companion object {
        val GOLDEN_GAMMA = -7046029254386353131L // 0x9E3779B97F4A7C15
        val MIX1 = -4658895280553007687L
        val MIX2 = -7723592293110705685L
    }
}
