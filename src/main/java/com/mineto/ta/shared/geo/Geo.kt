package com.mineto.ta.shared.geo

import com.mineto.ta.shared.plan.GeoPoint
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** Central angle between two points in radians (haversine formula). */
private fun haversineRad(p1: GeoPoint, p2: GeoPoint): Double {
    val dLat = (p2.latitude - p1.latitude).toRadians()
    val dLon = (p2.longitude - p1.longitude).toRadians()
    val a = sin(dLat / 2.0).pow(2) + cos(p1.latitude.toRadians()) *
        cos(p2.latitude.toRadians()) * sin(dLon / 2.0).pow(2)
    return 2.0 * atan2(sqrt(a), sqrt(1.0 - a))
}

/** Distance in meters, never less than 1e-6. */
fun chordDistanceM(p1: GeoPoint, p2: GeoPoint): Double = max(6371.0 * haversineRad(p1, p2) * 1000.0, 1e-6)

/** Distance in kilometers using a 6373 km earth radius. */
fun turfDistanceKm(p1: GeoPoint, p2: GeoPoint): Double = 6373.0 * haversineRad(p1, p2)

/** Total length in kilometers of the path through all points. */
fun turfLengthKm(points: List<GeoPoint>): Double =
    (1 until points.size).sumOf { turfDistanceKm(points[it - 1], points[it]) }

/**
 * Angle counterclockwise from east: east 0, north 90, west 180, south 270. The branch depends only
 * on raw longitude order, so eastward targets give [-90, 90] and all others give [90, 270].
 */
fun calculateBearingY(p1: GeoPoint, p2: GeoPoint): Double {
    // 1. Convert latitudes and longitudes to radians.
    val dLon = (p2.longitude - p1.longitude).toRadians()
    val lat1 = p1.latitude.toRadians()
    val lat2 = p2.latitude.toRadians()

    // 2. Calculate the initial bearing X in degrees.
    val y = sin(dLon) * cos(lat2)
    val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLon)

    val initialBearingDegrees = atan2(y, x).toDegrees()
    // Shifts the atan2 range (-180, 180] into [0, 360), so -90 becomes 270.
    val bearingUnsigned = (initialBearingDegrees + 360) % 360  // 0.0–360.0

    return if (p1.longitude < p2.longitude) {
        90 - if (bearingUnsigned > 180) 360 - bearingUnsigned else bearingUnsigned
    } else {
        90 + if (bearingUnsigned > 180) 360 - bearingUnsigned else bearingUnsigned
    }
}

/** True initial bearing in [0, 360): 0 = north, 90 = east, measured clockwise. */
fun calculateGeoBearing(p1: GeoPoint, p2: GeoPoint): Double {
    val dLon = (p2.longitude - p1.longitude).toRadians()
    val lat1 = p1.latitude.toRadians()
    val lat2 = p2.latitude.toRadians()

    val y = sin(dLon) * cos(lat2)
    val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLon)

    return (atan2(y, x).toDegrees() + 360.0) % 360.0
}

/**
 * Normalizes longitudes to handle antimeridian (±180°) crossing.
 * Prevents route anomalies like "backtracking" or "straight lines" across the globe.
 */
fun adjustLongitudesForDateLine(points: List<GeoPoint>): List<GeoPoint> {
    // Fewer than two points come back unchanged, as a new list.
    if (points.size < 2) return points.toList()
    val result = mutableListOf(points[0])
    for (i in 1 until points.size) {
        val curr = points[i]
        var lng = curr.longitude
        // Compares against the previous adjusted longitude, so shifts accumulate and output may
        // leave [-180, 180]: 179 then -179 gives 181.
        val lastLng = result.last().longitude
        
        // If we jump across the 180 boundary (e.g. 179 to -179)
        if (lng - lastLng >= 180.0) {
            lng -= 360.0
        } else if (lng - lastLng <= -180.0) {
            lng += 360.0
        }
        result.add(curr.copy(longitude = lng))
    }
    return result
}
