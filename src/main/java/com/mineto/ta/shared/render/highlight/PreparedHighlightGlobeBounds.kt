/*
 * Turns a latitude/longitude rectangle into a spherical cap: a unit center vector at the
 * rectangle's midpoint and a chord radius covering it. conservativeLinearMaximum adds the center's
 * dot product with a vector to chordRadius times length. When length is the vector's norm, that
 * bounds the vector's dot product with any point within the chord radius of the center.
 */
package com.mineto.ta.shared.render.highlight

import com.mineto.ta.shared.geo.toRadians
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

class PreparedHighlightGlobeBounds(bounds: HighlightBounds) {
    /**
     * For example, south -30 and north 10 give 30.
     */
    val maximumAbsLatitude = maxOf(abs(bounds.south), abs(bounds.north))

    private val centerX: Double
    private val centerY: Double
    private val centerZ: Double
    private val chordRadius: Double

    init {
        val centerLongitude = ((bounds.west + bounds.east) * 0.5).toRadians()
        val centerLatitude = ((bounds.south + bounds.north) * 0.5).toRadians()
        val cosLatitude = cos(centerLatitude)
        centerX = cosLatitude * cos(centerLongitude)
        centerY = cosLatitude * sin(centerLongitude)
        centerZ = sin(centerLatitude)

        val halfLatitudeSpan = abs((bounds.north - bounds.south).toRadians()) * 0.5
        val halfLongitudeSpan = abs((bounds.east - bounds.west).toRadians()) * 0.5
        // Latitude and longitude are rectangular, not isotropic, so both half
        // spans are summed into a conservative angular radius capped at PI.
        val angularRadius = minOf(PI, halfLatitudeSpan + halfLongitudeSpan)
        // This is the chord length for the angle, so PI gives 2, the sphere's diameter.
        chordRadius = 2.0 * sin(angularRadius * 0.5)
    }

    fun conservativeLinearMaximum(x: Double, y: Double, z: Double, length: Double): Double =
        (centerX * x) + (centerY * y) + (centerZ * z) + (chordRadius * length)
}
