/*
 * Prepares the inputs for highlighting countries on a route cover: a highlight config and a list
 * of geographic points to test along the route. effectiveConfig returns the stored config when its
 * palette has items, otherwise one built from the line color. samplePoints either keeps only the
 * route's stop points or densifies the whole path into evenly spaced points. Densifying uses
 * spherical bearing and destination formulas to place points inside segments. The object holds no
 * mutable state.
 */
package com.mineto.ta.shared.preview.cover

import com.mineto.ta.shared.constants.MagicNumbers
import com.mineto.ta.shared.constants.defaultLineStyle
import com.mineto.ta.shared.geo.turfDistanceKm
import com.mineto.ta.shared.geo.turfLengthKm
import com.mineto.ta.shared.plan.GeoPoint
import com.obtarix.routemap.AnimationState
import com.obtarix.routemap.CountryHighlightConfig
import com.obtarix.routemap.CountryHighlightPalletItem
import com.obtarix.routemap.HighlightMode
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.VisibilityStyle
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

object CoverHighlightPolicy {
    private const val DEFAULT_HIGHLIGHT_ALPHA_ARGB = 0x66000000

    /**
     * A stored config is used only when its palette is non-empty. Otherwise a single catch-all
     * palette item (null bitmap_uri) is derived from the line color.
     */
    fun effectiveConfig(animationState: AnimationState): CountryHighlightConfig =
        animationState.country_highlight_config?.takeIf { it.color_pallet.isNotEmpty() }
            ?: run {
                // Falls back to defaultLineStyle when the animation state has no line style.
                val lineColor = (animationState.line_style ?: defaultLineStyle()).color
                CountryHighlightConfig(
                    visibility_style = VisibilityStyle.VISIBILITY_STYLE_ALWAYS,
                    dash_gap = 0.0,
                    line_emissive_strength = 0.0,
                    line_thickness = 0.0,
                    extrusion = 0.0,
                    color_pallet = listOf(
                        CountryHighlightPalletItem(
                            bitmap_uri = null,
                            fill_color = DEFAULT_HIGHLIGHT_ALPHA_ARGB or
                                (lineColor and 0x00FFFFFF),
                            border_color = lineColor,
                        ),
                    ),
                    soft_fill = true,
                )
            }

    fun samplePoints(route: List<RoutePoint>, highlightMode: HighlightMode): List<GeoPoint> =
        if (highlightMode == HighlightMode.HIGHLIGHT_MODE_STOP_IN) {
            // In STOP_IN mode only points with is_real_route false are kept, in route order and
            // without densifying.
            route.filterNot(RoutePoint::is_real_route).map { it.toGeoPoint() }
        } else {
            densify(
                route.map { it.toGeoPoint() },
                MagicNumbers.COVER_HIGHLIGHT_SAMPLE_SPACING_KM.scalar<Double>(),
            )
        }

    /**
     * Emits a point every stepKm from 0 up to, but not including, the total length, then the final
     * vertex. For example, 25 km at a 10 km step gives points at 0, 10 and 20 km plus the end.
     * Each pointAlong call walks the segments again from the start.
     */
    private fun densify(points: List<GeoPoint>, stepKm: Double): List<GeoPoint> {
        // Fewer than two points, or a path of zero length, is returned unchanged.
        if (points.size < 2) return points
        val totalKm = turfLengthKm(points)
        if (totalKm <= 0.0) return points
        val result = mutableListOf<GeoPoint>()
        var traversedKm = 0.0
        while (traversedKm < totalKm) {
            result += pointAlong(points, traversedKm)
            traversedKm += stepKm
        }
        result += points.last()
        return result
    }

    /**
     * Accumulates segment lengths until reaching the segment that contains targetKm. It then
     * projects from that segment's start by the remaining distance along the segment's bearing.
     * The last point is returned if rounding leaves targetKm past the end.
     */
    private fun pointAlong(points: List<GeoPoint>, targetKm: Double): GeoPoint {
        var traversedKm = 0.0
        for (index in 1 until points.size) {
            val start = points[index - 1]
            val end = points[index]
            val segmentKm = turfDistanceKm(start, end)
            if (traversedKm + segmentKm >= targetKm) {
                // A zero-length segment has no usable bearing, so its start point is returned as
                // is.
                if (segmentKm <= 0.0) return start
                return destination(
                    start = start,
                    distanceKm = targetKm - traversedKm,
                    bearingRadians = bearing(start, end),
                )
            }
            traversedKm += segmentKm
        }
        return points.last()
    }

    /**
     * Initial great-circle bearing from start to end in radians, measured clockwise from north, in
     * the range −π to π.
     */
    private fun bearing(start: GeoPoint, end: GeoPoint): Double {
        val startLat = start.latitude.toRadians()
        val endLat = end.latitude.toRadians()
        val deltaLon = (end.longitude - start.longitude).toRadians()
        val y = sin(deltaLon) * cos(endLat)
        val x = cos(startLat) * sin(endLat) - sin(startLat) * cos(endLat) * cos(deltaLon)
        return atan2(y, x)
    }

    private fun destination(
        start: GeoPoint,
        distanceKm: Double,
        bearingRadians: Double,
    ): GeoPoint {
        // Dividing by the sphere radius in km gives the angular distance in radians.
        val angularDistance = distanceKm / 6373.0
        val startLat = start.latitude.toRadians()
        val startLon = start.longitude.toRadians()
        val destinationLat = asin(
            sin(startLat) * cos(angularDistance) +
                cos(startLat) * sin(angularDistance) * cos(bearingRadians),
        )
        val destinationLon = startLon + atan2(
            sin(bearingRadians) * sin(angularDistance) * cos(startLat),
            cos(angularDistance) - sin(startLat) * sin(destinationLat),
        )
        return GeoPoint(
            longitude = ((destinationLon.toDegrees() + 540.0) % 360.0) - 180.0,
            latitude = destinationLat.toDegrees(),
        )
    }

    private fun RoutePoint.toGeoPoint(): GeoPoint =
        GeoPoint(longitude = longitude, latitude = latitude)

    private fun Double.toRadians(): Double = this * PI / 180.0

    private fun Double.toDegrees(): Double = this * 180.0 / PI
}
