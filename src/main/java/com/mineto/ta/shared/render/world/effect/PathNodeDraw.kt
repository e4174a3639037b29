/*
 * Per-frame draw data: progress step, frozen once step reaches 1, and fade alpha.
 */
package com.mineto.ta.shared.render.world.effect

data class PathNodeDraw(
    val lng: Double,
    val lat: Double,
    val headingDeg: Double,
    val step: Double,
    val frozen: Boolean,
    val alpha: Double,
    val effectKey: EffectKey?,
    val spawnZoom: Double,
)
