/*
 * Builds the geometry for drawing a globe: a camera frame, a model-view-projection matrix, and
 * triangle meshes with Mercator texture coordinates. globeCameraFrame works out the eye position
 * and orthonormal axes in sphere-radius units. globeMvp scales those into world units and
 * multiplies projection * view * toWorld, so unit-sphere vertices from the meshes go straight to
 * clip space. sphereMesh covers the whole globe in one buffer, while globeTileMesh covers one
 * z/x/y tile by triangulating latitude/longitude grids through spherePatchGrid and linspace. Both
 * return flat (x, y, z, u, v) arrays with six vertices per quad.
 */
package com.mineto.ta.shared.render.math.tiles

import com.mineto.ta.shared.geo.toDegrees
import com.mineto.ta.shared.geo.toRadians
import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.FOV_Y_DEG
import com.mineto.ta.shared.render.math.Mat4
import com.mineto.ta.shared.render.math.Vec3
import com.mineto.ta.shared.render.math.globeCameraDistance
import com.mineto.ta.shared.render.math.worldSize
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sinh
import kotlin.math.tan

/**
 * Radius chosen so the sphere's circumference equals worldSize(zoom), tying globe scale to the
 * flat map at the same zoom.
 */
fun sphereRadiusWorld(zoom: Double): Double = worldSize(zoom) / (2.0 * PI)

/**
 * All positions come out in units of sphere radius. At pitch 0 the eye is surface * (1 + distance
 * / radius), straight above the target; as pitch grows it tilts back against the facing direction.
 */
fun globeCameraFrame(camera: Camera): GlobeCameraFrame {
    val (_, heightPx) = camera.viewport
    val radius = sphereRadiusWorld(camera.zoom)
    val distance = globeCameraDistance(camera.zoom, camera.lat, heightPx)

    val lat = toRadians(camera.lat)
    val lng = toRadians(camera.lng)
    val pitch = toRadians(camera.pitchDeg)
    val bearing = toRadians(camera.bearingDeg)

    val surface = Vec3(cos(lat) * cos(lng), cos(lat) * sin(lng), sin(lat))
    val east = Vec3(-sin(lng), cos(lng), 0.0)
    // At lat 0, lng 0: surface is (1,0,0) and east is (0,1,0), so north is (0,0,1), toward the
    // north pole.
    val north = surface.cross(east)
    // Bearing 0 faces north and 90° faces east, along the surface tangent.
    val facing = north * cos(bearing) + east * sin(bearing)

    // Subtracting facing puts the eye behind the target, so the camera looks along the bearing.
    val eyeUnits = surface * ((radius + distance * cos(pitch)) / radius) -
        facing * ((distance * sin(pitch)) / radius)
    val forward = (surface - eyeUnits).normalized()
    // Removes the part of facing that lies along forward; at pitch 0, forward is -surface, so up
    // equals facing.
    val up = (facing - forward * facing.dot(forward)).normalized()
    val right = forward.cross(up).normalized()
    // Recomputed from right and forward so the three axes stay mutually perpendicular despite
    // normalization rounding.
    val trueUp = right.cross(forward)

    return GlobeCameraFrame(radius, distance, eyeUnits, right, trueUp, forward)
}

/** Combined model-view-projection in the shared globe render space. */
fun globeMvp(camera: Camera): Mat4 {
    val (widthPx, heightPx) = camera.viewport
    val frame = globeCameraFrame(camera)

    val view = Mat4.identity()
    // The view rows are right, trueUp and -forward, so the camera looks down its -Z axis.
    view[0, 0] = frame.right.x; view[0, 1] = frame.right.y; view[0, 2] = frame.right.z
    view[1, 0] = frame.trueUp.x; view[1, 1] = frame.trueUp.y; view[1, 2] = frame.trueUp.z
    view[2, 0] = -frame.forward.x; view[2, 1] = -frame.forward.y; view[2, 2] = -frame.forward.z
    // Translation is minus the rotated eye, scaled from radius units to world units; row 2 flips
    // sign because that row is -forward.
    view[0, 3] = -frame.right.dot(frame.eyeUnits) * frame.radius
    view[1, 3] = -frame.trueUp.dot(frame.eyeUnits) * frame.radius
    view[2, 3] = frame.forward.dot(frame.eyeUnits) * frame.radius
    // Scales unit-sphere mesh coordinates up to the radius so they match the world-unit view.
    val toWorld = Mat4.diagonal(frame.radius, frame.radius, frame.radius, 1.0)

    val projection = perspective(
        fovyDeg = FOV_Y_DEG,
        aspect = widthPx.toDouble() / heightPx.toDouble(),
        near = frame.distance / 100.0,
        far = frame.distance * 100.0 + 2.0 * frame.radius,
    )
    return projection * view * toWorld
}

/**
 * Shared pole-capped globe mesh as interleaved
 * (x, y, z, u, v) values.
 */
fun sphereMesh(latSteps: Int = 90, lngSteps: Int = 180, poleSteps: Int = 6): DoubleArray {
    // atan(sinh(π)) is the inverse Mercator of y = π, about 85.0511°, where the square Mercator
    // map ends.
    val maxLat = toDegrees(atan(sinh(PI)))
    val verts = ArrayList<Double>()

    fun vertex(latDeg: Double, lngDeg: Double, vClamp: Double? = null): DoubleArray {
        val la = toRadians(latDeg)
        val lngRad = toRadians(lngDeg)
        val x = cos(la) * cos(lngRad)
        val y = cos(la) * sin(lngRad)
        val z = sin(la)
        val u = (lngDeg + 180.0) / 360.0
        // v follows Mercator y: maxLat gives 0, the equator gives 0.5 and -maxLat gives 1, so v
        // grows southward.
        val v = vClamp ?: run {
            val merc = if (abs(latDeg) > 1e-9) ln(tan(la) + 1.0 / cos(la)) else 0.0
            (1.0 - merc / PI) / 2.0
        }
        return doubleArrayOf(x, y, z, u, v)
    }

    fun add(vararg vertices: DoubleArray) {
        vertices.forEach { vertex -> vertex.forEach { verts.add(it) } }
    }

    // Bands are evenly spaced in degrees, not in Mercator. With the defaults this makes (90*180 +
    // 2*180*6) * 6 = 110160 vertices.
    for (i in 0 until latSteps) {
        val la0 = -maxLat + 2.0 * maxLat * i / latSteps
        val la1 = -maxLat + 2.0 * maxLat * (i + 1) / latSteps
        for (j in 0 until lngSteps) {
            val ln0 = -180.0 + 360.0 * j / lngSteps
            val ln1 = -180.0 + 360.0 * (j + 1) / lngSteps
            val a = vertex(la0, ln0)
            val b = vertex(la0, ln1)
            val c = vertex(la1, ln0)
            val d = vertex(la1, ln1)
            // a, b are the southern corners and c, d the northern ones; this emits triangles (a,
            // b, c) and (b, d, c).
            add(a, b, c, b, d, c)
        }
    }

    // The caps fill the gap from ±maxLat to the poles, with v pinned to the texture's top edge (0)
    // or bottom edge (1).
    for (j in 0 until lngSteps) {
        val ln0 = -180.0 + 360.0 * j / lngSteps
        val ln1 = -180.0 + 360.0 * (j + 1) / lngSteps
        for (i in 0 until poleSteps) {
            val la0 = maxLat + (90.0 - maxLat) * i / poleSteps
            val la1 = maxLat + (90.0 - maxLat) * (i + 1) / poleSteps
            val a = vertex(la0, ln0, 0.0)
            val b = vertex(la0, ln1, 0.0)
            val c = vertex(la1, ln0, 0.0)
            val d = vertex(la1, ln1, 0.0)
            add(a, b, c, b, d, c)
        }
        for (i in 0 until poleSteps) {
            val la0 = -maxLat - (90.0 - maxLat) * i / poleSteps
            val la1 = -maxLat - (90.0 - maxLat) * (i + 1) / poleSteps
            val a = vertex(la0, ln0, 1.0)
            val b = vertex(la0, ln1, 1.0)
            val c = vertex(la1, ln0, 1.0)
            val d = vertex(la1, ln1, 1.0)
            // Southern cap uses the reversed winding.
            add(c, b, a, c, d, b)
        }
    }

    return verts.toDoubleArray()
}

/**
 * One flat tile's globe mesh in the same interleaved shape as [sphereMesh]:
 * (x, y, z, u, v). Latitude rows are Mercator-spaced.
 */
fun globeTileMesh(
    z: Int,
    x: Int,
    y: Int,
    worldSegments: Int = 256,
    minTileSegments: Int = 8,
    poleSteps: Int = 8,
): DoubleArray {
    require(z >= 0) { "tile zoom must be non-negative" }
    val n = 1 shl z
    require(x in 0 until n && y in 0 until n) { "tile ($z, $x, $y) is outside its zoom grid" }
    require(worldSegments >= 1 && worldSegments.takeHighestOneBit() == worldSegments) {
        "worldSegments must be a positive power of two"
    }
    require(
        minTileSegments >= 1 && minTileSegments.takeHighestOneBit() == minTileSegments,
    ) { "minTileSegments must be a positive power of two" }
    require(minTileSegments <= worldSegments) { "minTileSegments cannot exceed worldSegments" }
    require(poleSteps >= 1) { "poleSteps must be positive" }

    // The world's segment budget is split across n tiles, but never drops below minTileSegments.
    // For example, z=3 gives 256/8 = 32, and z=6 gives 4, which is raised to 8.
    val segments = max(minTileSegments, worldSegments / n)
    val u0 = x.toDouble() / n
    val u1 = (x + 1).toDouble() / n
    val v0 = y.toDouble() / n
    val v1 = (y + 1).toDouble() / n
    val lngs = linspace(u0 * 360.0 - 180.0, u1 * 360.0 - 180.0, segments + 1)
    val mercatorV = linspace(v0, v1, segments + 1)
    // Rows are evenly spaced in Mercator fraction and then turned into latitudes, so they line up
    // linearly with the tile's texture.
    val lats = mercatorV.map { latFromMercatorFraction(it) }.toDoubleArray()
    // Each tile samples its own texture across the full 0..1 range.
    val textureAxis = linspace(0.0, 1.0, segments + 1)

    // Kept as a list so the north cap can be put first and the south cap last.
    val pieces = mutableListOf(spherePatchGrid(lngs, lats, textureAxis, textureAxis))

    val maxLat = toDegrees(atan(sinh(PI)))
    // DoubleArray(poleSteps + 1) holds zeros, pinning the north cap to v = 0.
    if (y == 0) {
        val capLats = linspace(90.0, maxLat, poleSteps + 1)
        pieces.add(
            0,
            spherePatchGrid(lngs, capLats, textureAxis, DoubleArray(poleSteps + 1)),
        )
    }
    // At z=0, n - 1 is 0, so the single tile gets both caps.
    if (y == n - 1) {
        val capLats = linspace(-maxLat, -90.0, poleSteps + 1)
        pieces.add(spherePatchGrid(lngs, capLats, textureAxis, DoubleArray(poleSteps + 1) { 1.0 }))
    }

    val merged = ArrayList<Double>(pieces.sumOf { it.size })
    pieces.forEach { piece -> piece.forEach { merged.add(it) } }
    return merged.toDoubleArray()
}

private fun perspective(
    fovyDeg: Double,
    aspect: Double,
    near: Double,
    far: Double,
): Mat4 {
    // f is the cotangent of half the vertical field of view; the depth terms map view-space z from
    // -near to -far onto -1 to 1.
    val f = 1.0 / tan(toRadians(fovyDeg) / 2.0)
    return Mat4().apply {
        set(0, 0, f / aspect)
        set(1, 1, f)
        set(2, 2, (far + near) / (near - far))
        set(2, 3, (2.0 * far * near) / (near - far))
        set(3, 2, -1.0)
    }
}

/**
 * Inverse Mercator: 0 gives about 85.05°, 0.5 gives 0° and 1 gives about -85.05°.
 */
private fun latFromMercatorFraction(value: Double): Double = toDegrees(atan(sinh(PI * (1.0 - 2.0 * value))))

private fun spherePatchGrid(
    lngs: DoubleArray,
    lats: DoubleArray,
    textureU: DoubleArray,
    textureV: DoubleArray,
): DoubleArray {
    val rows = lats.size - 1
    val columns = lngs.size - 1
    // Vertices are stored row-major, with one row per latitude in the order given.
    val grid = Array(lats.size * lngs.size) { DoubleArray(5) }
    for (row in lats.indices) {
        val latRad = toRadians(lats[row])
        val cosLat = cos(latRad)
        for (column in lngs.indices) {
            val lngRad = toRadians(lngs[column])
            val index = row * lngs.size + column
            grid[index] = doubleArrayOf(
                cosLat * cos(lngRad),
                cosLat * sin(lngRad),
                sin(latRad),
                textureU[column],
                textureV[row],
            )
        }
    }

    val out = ArrayList<Double>()
    fun add(index: Int) = grid[index].forEach { out.add(it) }

    for (row in 0 until rows) {
        for (column in 0 until columns) {
            // columns + 1 equals lngs.size, matching the grid layout. Callers here pass latitudes
            // from north to south, so index c, one row down, lies south of a.
            val a = row * (columns + 1) + column
            val b = a + 1
            val c = a + columns + 1
            val d = c + 1
            // Two triangles per quad: (SW, SE, NW) and (SE, NE, NW).
            add(c); add(d); add(a); add(d); add(b); add(a)
        }
    }
    return out.toDoubleArray()
}

private fun linspace(
    start: Double,
    end: Double,
    count: Int,
): DoubleArray = DoubleArray(count) { index ->
    if (count == 1) start else start + (end - start) * index / (count - 1)
}
