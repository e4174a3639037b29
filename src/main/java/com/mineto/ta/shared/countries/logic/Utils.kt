/*
 * Provides the geometry and formatting helpers. These are a ray-casting point-in-ring test with
 * edge tolerance, longitude wrapping and latitude clamping for country lookups, and conversion of
 * a two-letter code into a flag built from regional indicator symbols.
 */
package com.mineto.ta.shared.countries.logic

import java.util.Locale

private const val PIP_EPS = 1e-12

// Ray-casting point-in-polygon test; points on an edge count as inside.
fun pointInRing(px: Double, py: Double, xs: DoubleArray, ys: DoubleArray): Boolean {
    val n = xs.size
    if (n < 3) return false

    var inside = false
    // j trails i by one, so each pass tests the edge from vertex j to vertex i, starting with the
    // closing edge from the last vertex back to the first.
    var j = n - 1
    var i = 0
    while (i < n) {
        val xi = xs[i]
        val yi = ys[i]
        val xj = xs[j]
        val yj = ys[j]

        if (isPointOnSegment(px, py, xj, yj, xi, yi)) return true

        // The strict comparison counts a vertex lying exactly on the scanline for only one of its
        // edges and skips horizontal edges, which keeps denom nonzero.
        val crossesScanline = (yi > py) != (yj > py)
        if (crossesScanline) {
            val denom = (yj - yi)
            val xHit = (xj - xi) * (py - yi) / denom + xi
            if (px < xHit) inside = !inside
        }

        j = i
        i++
    }
    return inside
}

fun normalizeCountryLongitude(longitude: Double): Double {
    if (!longitude.isFinite()) return longitude
    // Wraps into [-180, 180), with the extra +360 absorbing negative remainders. For example, 190
    // gives (10 + 360) % 360 - 180 = -170, and 180 gives -180.
    return ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0
}

fun clampCountryLatitude(latitude: Double): Double {
    if (!latitude.isFinite()) return latitude
    return latitude.coerceIn(-90.0, 90.0)
}

private fun isPointOnSegment(px: Double, py: Double, x1: Double, y1: Double, x2: Double, y2: Double): Boolean {
    val cross = (px - x1) * (y2 - y1) - (py - y1) * (x2 - x1)
    // A near-zero cross product means the point is collinear with the segment, and the padded box
    // then confirms it lies between the endpoints.
    if (kotlin.math.abs(cross) > PIP_EPS) return false
    val minX = minOf(x1, x2) - PIP_EPS
    val maxX = maxOf(x1, x2) + PIP_EPS
    val minY = minOf(y1, y2) - PIP_EPS
    val maxY = maxOf(y1, y2) + PIP_EPS
    return px in minX..maxX && py in minY..maxY
}

// Encodes code points above the BMP as a UTF-16 surrogate pair.
private fun codePointToString(cp: Int): String =
    if (cp <= 0xFFFF) {
        cp.toChar().toString()
    } else {
        val v = cp - 0x10000
        val hi = 0xD800 + (v shr 10)
        val lo = 0xDC00 + (v and 0x3FF)
        charArrayOf(hi.toChar(), lo.toChar()).concatToString()
    }

fun iso2ToFlag(iso2: String): String {
    val s = iso2.trim().uppercase(Locale.ROOT)
    // Throws IllegalArgumentException unless exactly two characters remain after trimming.
    require(s.length == 2)

    // Regional indicator symbol letter A
    val base = 0x1F1E6
    // Each letter is offset from regional indicator A, so 'F' (offset 5) gives 0x1F1EB.
    val cp1 = base + (s[0].code - 'A'.code)
    val cp2 = base + (s[1].code - 'A'.code)

    return buildString {
        append(codePointToString(cp1))
        append(codePointToString(cp2))
    }
}
