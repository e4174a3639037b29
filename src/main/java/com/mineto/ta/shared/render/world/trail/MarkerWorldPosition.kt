package com.mineto.ta.shared.render.world.trail

/** A trail marker position in world pixels, with its height [z]. */
data class MarkerWorldPosition(val x: Double, val y: Double, val z: Double)
