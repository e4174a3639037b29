package com.mineto.ta.shared.render.math.tiles

import com.mineto.ta.shared.geo.toRadians
import com.mineto.ta.shared.render.math.EARTH_CIRCUMFERENCE_M
import com.mineto.ta.shared.render.math.MERCATOR_MAX_LAT_DEG
import com.mineto.ta.shared.render.math.Vec3
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/** World position on the unit sphere for a geographic point; altSphere is in radii. */
fun spherePoint(lngDeg: Double, latDeg: Double, altSphere: Double = 0.0): Vec3 {
    val la = toRadians(latDeg)
    val ln = toRadians(lngDeg)
    val r = 1.0 + altSphere
    return Vec3(cos(la) * cos(ln) * r, cos(la) * sin(ln) * r, sin(la) * r)
}

/** Allocation-free variant of [spherePoint] that writes into the given arrays at [index]. */
fun spherePointInto(
    lngDeg: Double,
    latDeg: Double,
    altSphere: Double,
    xs: DoubleArray,
    ys: DoubleArray,
    zs: DoubleArray,
    index: Int,
) = withSpherePoint(lngDeg, latDeg, altSphere) { x, y, z ->
    require(
        index in xs.indices &&
            index in ys.indices &&
            index in zs.indices,
    ) { "sphere output index is out of bounds" }
    // The bounds check runs before any write, so a bad index leaves all three arrays untouched.
    xs[index] = x
    ys[index] = y
    zs[index] = z
}

/**
 * Same formula as spherePoint, but the components go to the lambda so callers can write them
 * without building a Vec3.
 */
private inline fun <T> withSpherePoint(
    lngDeg: Double,
    latDeg: Double,
    altSphere: Double,
    consume: (x: Double, y: Double, z: Double) -> T,
): T {
    val la = toRadians(latDeg)
    val ln = toRadians(lngDeg)
    val r = 1.0 + altSphere
    return consume(cos(la) * cos(ln) * r, cos(la) * sin(ln) * r, sin(la) * r)
}

/** Many spherical points from parallel `lng`/`lat` arrays; lengths must match. */
fun spherePointMany(lngs: DoubleArray, lats: DoubleArray, altSphere: Double = 0.0): List<Vec3> {
    require(lngs.size == lats.size) { "lngs and lats must have the same size" }
    return lngs.indices.map { spherePoint(lngs[it], lats[it], altSphere) }
}

/** East (tangent), north (tangent), and up (outward radial) at a sphere-surface point. */
fun tangentBasis(lngDeg: Double, latDeg: Double): TangentBasis {
    val up = spherePoint(lngDeg, latDeg) * 1.0
    var east = Vec3(0.0, 0.0, 1.0).cross(up)
    val n = east.norm()
    // At the poles, up is (0, 0, ±1), so its cross product with the z axis has zero length and the
    // +y axis stands in for east.
    east = if (n < 1e-12) Vec3(0.0, 1.0, 0.0) else east * (1.0 / n)
    val north = up.cross(east)
    return TangentBasis(east, north, up)
}

/** Convert a physical altitude (meters) to unit-sphere radii at this latitude. */
fun altitudeSphereUnits(altM: Double, latDeg: Double, zoom: Double): Double {
    if (altM == 0.0) return 0.0 // == 0.0 catches both +0.0 and -0.0
    // The clamp at the Mercator limit keeps cos(lat) well away from zero.
    val lat = toRadians(latDeg.coerceIn(-MERCATOR_MAX_LAT_DEG, MERCATOR_MAX_LAT_DEG))
    // 2π radii per equator length in meters, stretched by 1/cos(lat). For 1000 m at the equator,
    // 2π·1000 / 40075016.686 ≈ 1.57e-4 radii.
    return (altM * 2.0 * PI * 1.0) / (EARTH_CIRCUMFERENCE_M * cos(lat))
}
