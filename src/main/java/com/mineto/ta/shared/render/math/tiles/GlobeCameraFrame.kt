package com.mineto.ta.shared.render.math.tiles

import com.mineto.ta.shared.render.math.Vec3

/** Camera frame state: the radius, distance, eye position, and view basis. */
data class GlobeCameraFrame(
    val radius: Double, val distance: Double, val eyeUnits: Vec3,
    val right: Vec3, val trueUp: Vec3, val forward: Vec3,
)
