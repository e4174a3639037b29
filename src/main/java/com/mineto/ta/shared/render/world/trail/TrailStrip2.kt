/*
 * Pairs 2D strip positions with an arc array, uArc. The equals and hashCode overrides compare uArc
 * by content rather than by array identity.
 */
package com.mineto.ta.shared.render.world.trail

data class TrailStrip2(val positions: List<TrailPoint2>, val uArc: DoubleArray) {
    override fun equals(other: Any?): Boolean =
        other is TrailStrip2 && positions == other.positions && uArc.contentEquals(other.uArc)

    override fun hashCode(): Int = 31 * positions.hashCode() + uArc.contentHashCode()
}
