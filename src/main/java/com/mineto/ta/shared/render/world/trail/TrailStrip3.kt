/*
 * 3D counterpart of TrailStrip2 that holds Vec3 positions. The overrides are needed because a data
 * class would otherwise compare the DoubleArray by reference.
 */
package com.mineto.ta.shared.render.world.trail

import com.mineto.ta.shared.render.math.Vec3

data class TrailStrip3(val positions: List<Vec3>, val uArc: DoubleArray) {
    override fun equals(other: Any?): Boolean =
        other is TrailStrip3 && positions == other.positions && uArc.contentEquals(other.uArc)

    override fun hashCode(): Int = 31 * positions.hashCode() + uArc.contentHashCode()
}
