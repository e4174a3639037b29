/*
 * Turns an animation type and a progress value into one transform: a Z translation, a scale
 * derived from the base scale, an opacity and, for STAMP and FLIP_IN, a rotation about X in
 * degrees. compute clamps progress and then picks a branch for the type. Each branch shapes
 * progress with the private cubic or overshoot easing curves and interpolates between values from
 * ElementAnimationConstants. The object holds no state, so the same inputs always give the same
 * result and calls may come in any order.
 */
package com.mineto.ta.shared.render.annotations.element

import com.mineto.ta.shared.render.annotations.element.ElementAnimationConstants as C
import com.mineto.ta.shared.render.math.Vec3

internal object ElementAnimationTransforms {
    fun compute(
        type: ElementAnimationType,
        progress: Float,
        baseScale: Vec3,
        dropHeight: Double,
    ): ElementTransformResult {
        // Clamping keeps every easing input within 0..1. At p=1, DROP for example yields
        // translation 0 and scale factor 1.
        val p = progress.coerceIn(0f, 1f)
        return when (type) {
            ElementAnimationType.DROP -> {
                // The height drops from dropHeight at p=0 to 0 at p=1, slowly at first. At p=0.5,
                // easeInCubic gives 0.125, so 87.5% of the height remains.
                val translation = dropHeight * (1f - easeInCubic(p))
                // The uniform scale grows from 0.5 to 1. At p=0.5, easeOutCubic gives 0.875, so s
                // = 0.5 + 0.5 * 0.875 = 0.9375.
                val s = lerp(C.dropStartScale, 1f, easeOutCubic(p)).toDouble()
                val scale = Vec3(baseScale.x * s, baseScale.y * s, baseScale.z * s)
                ElementTransformResult(translationZ = translation, scale = scale, opacity = 1.0)
            }
            ElementAnimationType.BOTTOM_REVEAL -> {
                val scaleZFrac = easeOutCubic(p)
                // Opacity reaches 1 at p=0.3, while the Z scale keeps growing until p=1. At p=0.15
                // the fade input is 0.5, which gives an opacity of 0.875.
                val fadeFrac = easeOutCubic((p / C.buildFadeEnd).coerceAtMost(1f))
                val scale = Vec3(
                    baseScale.x,
                    baseScale.y,
                    baseScale.z * scaleZFrac.toDouble(),
                )
                ElementTransformResult(translationZ = 0.0, scale = scale, opacity = fadeFrac.toDouble())
            }
            ElementAnimationType.EMERGE -> {
                // With tension 2 the curve rises past 1 and then returns: at p=0.75, t'=-0.25
                // gives 0.0625 * 1.25 + 1 ≈ 1.078. The clamp keeps the factor from going below 0.
                val overshootFrac = overshoot(p, 2f).toDouble().coerceAtLeast(0.0)
                val scale = Vec3(baseScale.x * overshootFrac, baseScale.y * overshootFrac, baseScale.z * overshootFrac)
                ElementTransformResult(translationZ = 0.0, scale = scale, opacity = 1.0)
            }
            ElementAnimationType.FADE_IN -> {
                val alpha = easeOutCubic(p).toDouble()
                ElementTransformResult(translationZ = 0.0, scale = baseScale, opacity = alpha)
            }
            ElementAnimationType.STAMP -> {
                // Stamp: mid-flight liftoff → fall → impact squash → rebound → settle.
                val localZ: Float
                val localXY: Float
                val tz: Double
                when {
                    p < C.stampFallEnd -> {
                        // During the fall the element sinks from 40% of dropHeight to 0. It starts
                        // at 0.9 on both axes and stretches to 0.75 wide and 1.35 tall.
                        val t = p / C.stampFallEnd
                        localXY = lerp(0.9f, C.stampFallStretchXy, easeInCubic(t))
                        localZ = lerp(0.9f, C.stampFallStretchZ, easeInCubic(t))
                        tz = dropHeight * C.stampLiftFraction * (1f - easeInCubic(t))
                    }
                    p < C.stampImpactEnd -> {
                        // Each phase rescales p to a local t in 0..1. For example, p=0.425 gives t
                        // = 0.075 / 0.15 = 0.5.
                        val t = (p - C.stampFallEnd) / (C.stampImpactEnd - C.stampFallEnd)
                        localXY = lerp(C.stampFallStretchXy, C.stampSquashXy, easeOutCubic(t))
                        localZ = lerp(C.stampFallStretchZ, C.stampSquashZ, easeOutCubic(t))
                        tz = 0.0
                    }
                    p < C.stampReboundEnd -> {
                        val t = (p - C.stampImpactEnd) / (C.stampReboundEnd - C.stampImpactEnd)
                        localXY = lerp(C.stampSquashXy, C.stampReboundXy, easeOutCubic(t))
                        localZ = lerp(C.stampSquashZ, C.stampReboundZ, easeOutCubic(t))
                        tz = 0.0
                    }
                    else -> {
                        val t = (p - C.stampReboundEnd) / (1f - C.stampReboundEnd)
                        localXY = lerp(C.stampReboundXy, 1f, easeOutCubic(t))
                        localZ = lerp(C.stampReboundZ, 1f, easeOutCubic(t))
                        tz = 0.0
                    }
                }
                // Start at a slight tilt (C.stampStartTiltDeg), settle to 0° by the impact phase.
                val tilt = C.stampStartTiltDeg * (1.0 - easeOutCubic((p / C.stampImpactEnd).coerceAtMost(1f)))
                val scale = Vec3(baseScale.x * localXY, baseScale.y * localXY, baseScale.z * localZ)
                ElementTransformResult(
                    translationZ = tz,
                    scale = scale,
                    opacity = if (p > 0.01f) 1.0 else 0.0,
                    rotationDeg = Vec3(tilt, 0.0, 0.0),
                )
            }
            ElementAnimationType.FLIP_IN -> {
                // Flip: start standing vertical (tiltX = 90°), flip down to flat, overshoot, settle.
                val tilt: Double
                val s: Float
                val tz: Double
                when {
                    // Before 0.85, the tilt eases from 90° past flat to -8°, the scale grows from
                    // 0.85 to 1 and the lift falls from 25% of dropHeight to 0.
                    p < C.flipOvershootSplit -> {
                        val t = p / C.flipOvershootSplit
                        tilt = lerp(C.flipStartDeg.toFloat(), C.flipOvershootDeg, easeOutCubic(t)).toDouble()
                        s = lerp(0.85f, 1f, easeOutCubic(t))
                        tz = dropHeight * C.flipLiftFraction * (1f - easeOutCubic(t))
                    }
                    else -> {
                        // The settle duration equals 1 minus the split, so t runs 0..1 over the
                        // remaining progress while the tilt returns from -8° to 0.
                        val t = (p - C.flipOvershootSplit) / C.flipSettleDuration
                        tilt = lerp(C.flipOvershootDeg, 0f, easeOutCubic(t)).toDouble()
                        s = 1f
                        tz = 0.0
                    }
                }
                val scale = Vec3(baseScale.x * s, baseScale.y * s, baseScale.z * s)
                // Opacity follows p rather than the local t, so it reaches 1 at p=0.3 in whichever
                // phase that falls.
                val alpha = easeOutCubic((p / C.flipFadeEnd).coerceAtMost(1f)).toDouble()
                ElementTransformResult(translationZ = tz, scale = scale, opacity = alpha, rotationDeg = Vec3(tilt, 0.0, 0.0))
            }
        }
    }

    /**
     * t is not clamped here; each caller passes an eased value in 0..1.
     */
    private fun lerp(from: Float, to: Float, t: Float): Float = from + (to - from) * t

    private fun easeInCubic(t: Float): Float = t * t * t

    /**
     * This curve starts fast and ends slow: easeOutCubic(0.5) = 1 - 0.125 = 0.875, the mirror of
     * easeInCubic(0.5) = 0.125.
     */
    private fun easeOutCubic(t: Float): Float = 1f - (1f - t).let { it * it * it }

    // Backward ease-out: v = t' * t' * ((tension + 1) * t' + tension) + 1
    // where t' = t - 1.
    private fun overshoot(t: Float, tension: Float): Float {
        // The formula yields 0 at t=0 and exactly 1 at t=1, because t' is then 0.
        val tPrime = t - 1f
        return tPrime * tPrime * ((tension + 1f) * tPrime + tension) + 1f
    }
}
