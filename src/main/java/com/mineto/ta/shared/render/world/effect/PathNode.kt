/*
 * A spawned node: position, heading, spawn frame and zoom, and its effect.
 */
package com.mineto.ta.shared.render.world.effect

data class PathNode(
    val lng: Double,
    val lat: Double,
    val headingDeg: Double,
    val spawnFrame: Int,
    val spawnZoom: Double,
    val effectKey: EffectKey?,
)
