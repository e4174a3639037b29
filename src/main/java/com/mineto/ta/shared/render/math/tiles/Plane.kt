package com.mineto.ta.shared.render.math.tiles

import com.mineto.ta.shared.render.math.Vec3

/** A plane given by its normal and its eye offset. */
internal data class Plane(val normal: Vec3, val eyeOffset: Double)
