package com.mineto.ta.shared.plan

import com.mineto.ta.shared.geo.turfDistanceKm
import com.obtarix.routemap.RoutePoint

/**
 * Largest frame distance (a missing distance counts as zero), never below zero. Empty input yields zero.
 */
fun totalRouteDistanceKm(states: List<FrameState>): Double =
    states.maxOfOrNull { it.distance ?: 0.0 }?.coerceAtLeast(0.0) ?: 0.0

/**
 * Cumulative route distance at each control point, counted from the first point that carries a model.
 * Real-routed points add their routed distance, the others the geodesic distance from the previous point.
 * Points before the first model point stay at zero.
 */
fun cumulativePointDistances(controlPoints: List<RoutePoint>): DoubleArray {
    val out = DoubleArray(controlPoints.size)
    val firstModelIdx = controlPoints.indexOfFirst { it.model != null }
    // Without any model point every entry stays zero.
    if (firstModelIdx == -1) return out
    var acc = 0.0
    var markerIdx = firstModelIdx
    while (markerIdx < controlPoints.size) {
        var nextMarkerIdx = -1
        for (i in (markerIdx + 1) until controlPoints.size) {
            val p = controlPoints[i]
            // A model point more than one step past the marker takes the running total without its
            // own leg, then becomes the next marker.
            if (p.model != null && i > markerIdx + 1) {
                out[i] = acc; nextMarkerIdx = i; break
            }
            // Example: model points at 0 and 1, with a 5 km leg between them, give [0, 5].
            acc += if (p.is_real_route) p.real_distance else turfDistanceKm(controlPoints[i].geoPoint(), controlPoints[i - 1].geoPoint())
            out[i] = acc
            if (p.model != null) { nextMarkerIdx = i; break }
        }
        // No later model point: the points after the last marker already hold their totals.
        if (nextMarkerIdx == -1) return out
        markerIdx = nextMarkerIdx
    }
    return out
}

/**
 * Index of the first positioned frame at the destination's path index, if the trip ends with a non-routed destination.
 */
fun destinationHighlightLeadFrame(controlPoints: List<RoutePoint>, states: List<FrameState>): Int? {
    val last = controlPoints.lastOrNull() ?: return null
    if (last.is_real_route || !last.is_destination) return null
    // The destination's path index is the count of non-destination model points.
    val destinationPathIndex = controlPoints.count { it.model != null && !it.is_destination }
    return states.indexOfFirst { it.pathIndex == destinationPathIndex && it.point != null }
        .takeIf { it >= 0 }
}

private fun RoutePoint.geoPoint() = GeoPoint(longitude, latitude)
