/*
 * Groups the phase boundaries, scale factors, lift fractions and angles that
 * ElementAnimationTransforms reads through the alias C. The Float fractions are positions on the
 * 0..1 progress axis.
 */
package com.mineto.ta.shared.render.annotations.element

internal object ElementAnimationConstants {
    const val dropStartScale = 0.5f
    const val buildFadeEnd = 0.3f
    /**
     * Stamp phases: the fall runs until 0.35, the impact squash until 0.5 and the rebound until
     * 0.72, and the settle takes the rest up to 1.
     */
    const val stampFallEnd = 0.35f
    const val stampImpactEnd = 0.5f
    const val stampReboundEnd = 0.72f
    const val stampFallStretchZ = 1.35f
    const val stampFallStretchXy = 0.75f
    const val stampSquashZ = 0.65f
    const val stampSquashXy = 1.25f
    const val stampReboundZ = 1.10f
    const val stampReboundXy = 0.94f
    const val stampStartTiltDeg = 6.0
    const val stampLiftFraction = 0.4
    const val flipStartDeg = 90.0
    const val flipLiftFraction = 0.25
    const val flipFadeEnd = 0.3f
    /**
     * The split at 0.85 plus a settle of 0.15 covers progress up to exactly 1.
     */
    const val flipOvershootSplit = 0.85f
    const val flipSettleDuration = 0.15f
    const val flipOvershootDeg = -8f
}
