package com.mineto.ta.shared.render.math

import com.mineto.ta.shared.geo.toDegrees
import com.mineto.ta.shared.geo.toRadians
import com.mineto.ta.shared.plan.GeoPoint
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sinh
import kotlin.math.tan

// ---------------------------------------------------------------------------
// World size
// ---------------------------------------------------------------------------

/** World pixel size at [zoom] (integer or fractional). worldSize(0) = 512. */
fun worldSize(zoom: Double): Double = TILE_SIZE * 2.0.pow(zoom)

/** World pixel size at the integer tile zoom [zoom]. */
fun worldSize(zoom: Int): Double = worldSize(zoom.toDouble())

// ---------------------------------------------------------------------------
// Forward projection  (lng/lat → world pixels)
// ---------------------------------------------------------------------------

// Web-Mercator projection of (lng, lat) to world pixels at [zoom].
fun lnglatToWorld(lng: Double, lat: Double, zoom: Double): Pair<Double, Double> {
    val ws = worldSize(zoom)
    // Longitude −180 maps to 0 and 180 maps to ws, with no wrapping. For example, at zoom 0, lng 0
    // gives x = 256.
    val x = (lng + 180.0) / 360.0 * ws
    val latRad = lat.toRadians()
    // y is 0 at the north edge and grows southward; lat 0 gives ws/2. Latitude is not clamped, so
    // y grows without bound toward ±90.
    val y = (1.0 - ln(tan(latRad) + 1.0 / cos(latRad)) / PI) / 2.0 * ws
    return x to y
}

/** Allocation-free form of [lnglatToWorld], writing into [xs] and [ys] at [index]. */
fun lnglatToWorldInto(
    lng: Double,
    lat: Double,
    zoom: Double,
    xs: DoubleArray,
    ys: DoubleArray,
    index: Int
) {
    // Both outputs are checked before either is written, so a bad index writes nothing.
    require(index in xs.indices && index in ys.indices) {
        "mercator output index is out of bounds"
    }
    val ws = worldSize(zoom)
    // These use the same formulas as lnglatToWorld, so change both together.
    xs[index] = mercatorWorldX(lng, ws)
    ys[index] = mercatorWorldY(lat, ws)
}

fun mercatorWorldX(lng: Double, ws: Double): Double = (lng + 180.0) / 360.0 * ws

fun mercatorWorldY(lat: Double, ws: Double): Double {
    val latRad = lat.toRadians()
    return (1.0 - ln(tan(latRad) + 1.0 / cos(latRad)) / PI) / 2.0 * ws
}

/** [lnglatToWorldMany] at the integer tile zoom [zoom]. */
fun lnglatToWorldMany(lngs: DoubleArray, lats: DoubleArray, zoom: Int): Pair<DoubleArray, DoubleArray> =
    lnglatToWorldMany(lngs, lats, zoom.toDouble())

/** Batch projection over parallel DoubleArrays. */
fun lnglatToWorldMany(
    lngs: DoubleArray,
    lats: DoubleArray,
    zoom: Double
): Pair<DoubleArray, DoubleArray> {
    // Empty inputs give empty outputs.
    require(lngs.size == lats.size) {
        "lngs and lats must have the same size"
    }
    val xs = DoubleArray(lngs.size)
    val ys = DoubleArray(lngs.size)
    for (i in lngs.indices) {
        val (x, y) = lnglatToWorld(lngs[i], lats[i], zoom)
        xs[i] = x
        ys[i] = y
    }
    return xs to ys
}

// ---------------------------------------------------------------------------
// Inverse projection  (world pixels → lng/lat)
// ---------------------------------------------------------------------------

/** World pixels → (lng, lat). */
fun worldToLnglat(x: Double, y: Double, zoom: Double): Pair<Double, Double> {
    val ws = worldSize(zoom)
    val lng = x / ws * 360.0 - 180.0
    // y = ws/2 gives lat 0. y = 0 gives atan(sinh(π)), about 85.0511°, which is the top edge of
    // the world.
    val lat = atan(sinh(PI * (1.0 - 2.0 * y / ws))).toDegrees()
    return lng to lat
}

/** Allocation-free inverse projection, writing into [lngs] and [lats] at [index]. */
fun worldToLnglatInto(
    x: Double,
    y: Double,
    zoom: Double,
    lngs: DoubleArray,
    lats: DoubleArray,
    index: Int
) {
    require(index in lngs.indices && index in lats.indices) {
        "mercator inverse output index is out of bounds"
    }
    val ws = worldSize(zoom)
    lngs[index] = mercatorLongitude(x, ws)
    lats[index] = mercatorLatitude(y, ws)
}

private fun mercatorLongitude(x: Double, ws: Double): Double = x / ws * 360.0 - 180.0

private fun mercatorLatitude(y: Double, ws: Double): Double =
    atan(sinh(PI * (1.0 - 2.0 * y / ws))).toDegrees()

// ---------------------------------------------------------------------------
// Longitude unwrap / fold
// ---------------------------------------------------------------------------

/**
 * Wrap [lng] into the copy nearest [refLng], in [refLng - 180, refLng + 180).
 */
fun unwrapLng(lng: Double, refLng: Double): Double {
    // Kotlin's % keeps the dividend's sign, so a negative remainder is lifted by 360. For example,
    // lng 170 with ref −170 gives 520 % 360 = 160, minus 180 = −20, so the result is −190.
    val d = ((lng - refLng + 180.0) % 360.0).let { if (it < 0.0) it + 360.0 else it } - 180.0
    return refLng + d
}

/**
 * Chain continuity: unwrap each point to the copy nearest its PREDECESSOR, then
 * shift the whole chain so its LAST point lies in the copy nearest [refLng].
 * Returned longitudes are raw/unbounded.
 */
fun unwrapLngChain(points: List<GeoPoint>, refLng: Double): List<GeoPoint> {
    // An empty chain gives an empty list.
    if (points.isEmpty()) return emptyList()
    val unwrapped = ArrayList<Double>(points.size)
    unwrapped += points[0].longitude
    for (i in 1 until points.size) {
        // Each step takes the short way from its predecessor, so a 350° jump becomes −10°.
        unwrapped += unwrapLng(points[i].longitude, unwrapped.last())
    }
    // Shift the whole chain, ONCE, so the anchor sits in its home copy.
    val shift = unwrapLng(unwrapped.last(), refLng) - unwrapped.last()
    return points.indices.map { GeoPoint(unwrapped[it] + shift, points[it].latitude) }
}

/** Folds a longitude back into [-180, 180). */
fun foldLng(lng: Double): Double =
    ((lng + 180.0) % 360.0).let { if (it < 0.0) it + 360.0 else it } - 180.0

// ---------------------------------------------------------------------------
// Scale
// ---------------------------------------------------------------------------

/**
 * Web-Mercator meters per world pixel at latitude [latDeg] and [zoom]:
 * metersPerPixel(lat, z) = earth circumference · cos(lat°) / worldSize(z).
 */
fun metersPerPixel(latDeg: Double, zoom: Double): Double =
    EARTH_CIRCUMFERENCE_M * cos(latDeg.toRadians()) / worldSize(zoom)

// ---------------------------------------------------------------------------
// Tile lookup
// ---------------------------------------------------------------------------

/**
 * The integer `{z}/{x}/{y}` tile containing ([lng], [lat]) at *integer* zoom [z].
 * x = floor of the [z]-tile column, wrapped into [0, 2^z−1]; y = floor of the
 * [z]-tile row clamped into [0, 2^z−1].
 */
fun tileFor(lng: Double, lat: Double, z: Int): Pair<Int, Int> {
    // z is expected in 0..30 so that n stays a positive Int.
    val n = 1 shl z
    val (wx, wy) = lnglatToWorld(lng, lat, z.toDouble())
    // Each tile is 512 world pixels at zoom z. mod, unlike %, maps column −1 to n − 1.
    val tx = floor(wx / TILE_SIZE).toInt().mod(n)          // x wraps
    // Rows are clamped rather than wrapped, because latitude does not repeat.
    val ty = floor(wy / TILE_SIZE).toInt().coerceIn(0, n - 1)
    return tx to ty
}
