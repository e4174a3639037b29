package com.mineto.ta.shared.render.world.effect

import com.mineto.ta.shared.constants.MagicNumbers
import com.mineto.ta.shared.render.math.Mat4

/** Upper bound on render-layer nodes kept alive for effects. */
const val EFFECT_MAX_LIVE_NODES: Int = 128

/** Crossfade duration (ms) for old/new effect live-window swap. */
val EFFECT_SWAP_RAMP_MS: Double = 400.0
/**
 * Kept as a Double: 1e-9 is far below Float precision near 1.0, so the margin would vanish in
 * Float math.
 */
const val EFFECT_ARC_EPS: Double = 0.000_000_001
/**
 * Both fade values are read from MagicNumbers once, on first access to this file's top-level
 * values.
 */
val EFFECT_LIFETIME_SECONDS: Double = MagicNumbers.EFFECT_LIFETIME_SECONDS.scalar<Double>()
val EFFECT_FADE_SECONDS: Double = MagicNumbers.EFFECT_FADE_SECONDS.scalar<Double>()

/** Baked-loop pose-cache capacity per animated effect. */
const val EFFECT_LOOP_POSE_CACHE_CAP: Int = 30 * 30

/**
 * Rotation about +Y that maps the model-local forward (+Z) axis onto the
 * effect layer's forward direction.
 */
val EFFECT_FORWARD_ROTATION: Mat4 = Mat4.ofRows(
    doubleArrayOf(0.0, 0.0, -1.0, 0.0),
    doubleArrayOf(0.0,  1.0,  0.0, 0.0),
    doubleArrayOf(1.0,  0.0,  0.0, 0.0),
    doubleArrayOf(0.0,  0.0,  0.0, 1.0),
)
