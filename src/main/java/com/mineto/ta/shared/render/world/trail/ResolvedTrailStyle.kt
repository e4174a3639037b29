/*
 * Resolved trail style flags: an optional pattern, background and glow options, and the foreground
 * colour choice.
 */
package com.mineto.ta.shared.render.world.trail

data class ResolvedTrailStyle(
    val patternKind: TrailPatternKind?,
    val hasBackground: Boolean,
    val backgroundIsWhite: Boolean,
    val backgroundWidthMultiplier: Double,
    val glow: Boolean,
    val foregroundIsWhite: Boolean,
)
