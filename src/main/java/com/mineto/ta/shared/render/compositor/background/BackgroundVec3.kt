package com.mineto.ta.shared.render.compositor.background

/** A direction in the background sky frame (star catalogue, Sun and Moon). */
data class BackgroundVec3(val x: Double, val y: Double, val z: Double)
