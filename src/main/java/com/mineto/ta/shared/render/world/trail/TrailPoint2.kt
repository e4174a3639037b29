package com.mineto.ta.shared.render.world.trail

/** A 2D point or direction in world pixels. */
data class TrailPoint2(val x: Double, val y: Double)
