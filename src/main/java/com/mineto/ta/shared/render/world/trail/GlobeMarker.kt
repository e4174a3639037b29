/*
 * Data holder for a globe marker: a center point plus two axis vectors.
 */
package com.mineto.ta.shared.render.world.trail

import com.mineto.ta.shared.render.math.Vec3

data class GlobeMarker(val center: Vec3, val axisU: Vec3, val axisV: Vec3)
