/*
 * Shared render constants: a 16-tap shadow PCF offset kernel with its tap count and maximum
 * radius, plus decode and readback limits.
 */
package com.mineto.ta.shared.render

import kotlin.math.sqrt

// ── Shadow PCF kernel ─────────────────────────────────────────────────────────
// 16-tap PCF sample offsets.

internal val SHADOW_PCF_OFFSETS: List<Pair<Double, Double>> = listOf(
    0.1767767 to 0.0,
    -0.22577219 to 0.20682582,
    0.03455805 to -0.39377118,
    0.28457122 to 0.37117276,
    -0.52222319 to -0.09237393,
    0.49469539 to -0.31468471,
    -0.16546593 to 0.615525,
    -0.31556147 to -0.6075944,
    0.68464216 to 0.25003022,
    -0.71225609 to 0.29400896,
    0.3433545 to -0.73372862,
    0.25373024 to 0.80893199,
    -0.76474589 to -0.44318588,
    0.89713398 to -0.19723239,
    -0.5475069 to 0.77877223,
    -0.12648677 to -0.9760897,
)

/**
 * Equals the number of entries in SHADOW_PCF_OFFSETS, so change both together.
 */
internal const val SHADOW_PCF_TAP_COUNT: Int = 16

/**
 * The largest distance of any kernel offset from the origin, computed once when the file is
 * initialized.
 */
internal val SHADOW_PCF_MAX_NORMALIZED_RADIUS: Double =
    SHADOW_PCF_OFFSETS.maxOf { (x, y) -> sqrt((x * x) + (y * y)) }

internal const val MAX_DECODED_IMAGE_PIXELS: Long = 50_000_000L

internal const val STRAIGHT_RGBA_READBACK_RING_SIZE: Int = 2
