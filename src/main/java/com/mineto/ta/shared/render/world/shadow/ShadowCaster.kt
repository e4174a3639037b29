package com.mineto.ta.shared.render.world.shadow

import com.mineto.ta.shared.render.math.Vec3

/** The eight world-space corners of one shadow-casting box. */
data class ShadowCaster(val corners: List<Vec3>)
