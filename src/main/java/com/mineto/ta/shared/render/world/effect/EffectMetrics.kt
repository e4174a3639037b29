package com.mineto.ta.shared.render.world.effect

/**
 * Per-effect placement metrics.
 *
 * - [footprintNorm] — the model's ground footprint, normalized.
 * - [durationS] — authored clip length in seconds.
 * - [forwardOffsetNorm] — normalized offset along the model's forward axis.
 */
data class EffectMetrics(
    val footprintNorm: Double,
    val durationS: Double,
    val forwardOffsetNorm: Double = 0.0,
)
