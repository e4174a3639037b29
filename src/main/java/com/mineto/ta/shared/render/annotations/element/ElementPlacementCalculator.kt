package com.mineto.ta.shared.render.annotations.element

import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.render.math.TILE_SIZE
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sin

/**
 * Places an element guide at an orbit distance (in screen points) from a route point, stepping along
 * the given bearing with great-circle math.
 */
object ElementPlacementCalculator {
    const val ORBIT_INNER_POINTS = 50.0
    const val ORBIT_OUTER_POINTS = 125.0

    /** The orbit radius in points, interpolated between the inner and outer orbit. */
    fun pointsForFraction(orbitFraction: Float): Double {
        // Out-of-range fractions are clamped, so 0.5 gives 87.5 points and 2.0 gives 125.
        val fraction = orbitFraction.coerceIn(0f, 1f).toDouble()
        return ORBIT_INNER_POINTS + (ORBIT_OUTER_POINTS - ORBIT_INNER_POINTS) * fraction
    }

    fun placementCoordinate(
        routePoint: GeoPoint,
        bearing: Double,
        zoom: Double,
        orbitFraction: Float = 0f,
    ): GeoPoint {
        val distanceMeters = pointsToMeters(zoom, routePoint.latitude, pointsForFraction(orbitFraction))
        return haversineOffset(routePoint, distanceMeters, bearing)
    }

    /** World meters covered by [points] screen points at [latitude] on a Web-Mercator map at [zoom]. */
    fun pointsToMeters(zoom: Double, latitude: Double, points: Double): Double {
        // The cosine has a floor of 1e-6, so latitudes near the poles still yield a nonzero
        // distance.
        val cosLatitude = max(ELEMENT_LATITUDE_COSINE_FLOOR, cos(latitude * PI / 180.0))
        // Uses 512-point tiles. At zoom 0 on the equator this is about 78,271.5 meters per point,
        // halving with each zoom level.
        val linearMetersPerPixel = 2 * PI * ELEMENT_EARTH_RADIUS_M * cosLatitude / (TILE_SIZE * 2.0.pow(zoom))
        return points * linearMetersPerPixel
    }

    /**
     * Moves [origin] by [distanceM] meters along [bearingDeg]. Uses the same Earth-sphere radius as
     * [pointsToMeters].
     */
    internal fun haversineOffset(origin: GeoPoint, distanceM: Double, bearingDeg: Double): GeoPoint {
        val theta = bearingDeg * PI / 180.0
        val originLatitude = origin.latitude * PI / 180.0
        val originLongitude = origin.longitude * PI / 180.0
        // Dividing by the sphere radius turns meters into an angle in radians.
        val angularDistance = distanceM / ELEMENT_EARTH_RADIUS_M
        val latitude = asin(
            sin(originLatitude) * cos(angularDistance) +
                cos(originLatitude) * sin(angularDistance) * cos(theta),
        )
        // Longitude is not wrapped, so results can fall outside ±180 degrees.
        val longitude = originLongitude + atan2(
            sin(theta) * sin(angularDistance) * cos(originLatitude),
            cos(angularDistance) - sin(originLatitude) * sin(latitude),
        )
        return GeoPoint(
            longitude = longitude * 180.0 / PI,
            latitude = latitude * 180.0 / PI,
        )
    }
}
