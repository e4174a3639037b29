/*
 * Accumulates a trail's geographic points and the furthest path index reached, until reset clears
 * both. The points property returns a snapshot copy.
 */
package com.mineto.ta.shared.render.world.trail

import com.mineto.ta.shared.plan.GeoPoint

class TrailState {
    private val values = mutableListOf<GeoPoint>()
    var latestPathIndex: Int? = null
        private set

    val points: List<GeoPoint> get() = values.toList()
    val size: Int get() = values.size

    fun append(point: GeoPoint) {
        // Only a repeat of the last point is skipped; a point equal to an earlier one is appended
        // again.
        if (values.lastOrNull() != point) {
            values.add(point)
        }
    }

    fun markProgress(pathIndex: Int?) {
        val incoming = pathIndex ?: return
        val currentLatest = latestPathIndex
        if (currentLatest == null || incoming > currentLatest) {
            latestPathIndex = incoming
        }
    }

    fun reset() {
        values.clear()
        latestPathIndex = null
    }
}
