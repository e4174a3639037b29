package com.mineto.ta.shared.render.world.trail

import com.mineto.ta.shared.geo.toDegrees
import com.mineto.ta.shared.geo.toRadians
import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.EARTH_CIRCUMFERENCE_M
import com.mineto.ta.shared.render.math.HORIZON_CLAMP
import com.mineto.ta.shared.render.math.MERCATOR_MAX_LAT_DEG
import com.mineto.ta.shared.render.math.Vec3
import com.mineto.ta.shared.render.math.cameraToCenterDistance
import com.mineto.ta.shared.render.math.lnglatToWorld
import com.mineto.ta.shared.render.math.unwrapLng
import com.mineto.ta.shared.render.math.unwrapLngChain
import com.mineto.ta.shared.render.math.worldSize
import com.mineto.ta.shared.render.math.tiles.SURFACE_LIFT
import com.mineto.ta.shared.render.math.tiles.altitudeSphereUnits
import com.mineto.ta.shared.render.math.tiles.spherePoint
import com.mineto.ta.shared.render.math.tiles.tangentBasis
import com.mineto.ta.shared.render.pythonRound
import com.obtarix.routemap.LineStyle
import com.obtarix.routemap.LineType
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.sign
import kotlin.math.sinh
import kotlin.math.sqrt

/** Unwrap longitudes to a seam-continuous chain and project to world pixels. */
fun unwrapTrailWorldPoints(
    points: List<GeoPoint>,
    refLng: Double,
    zoom: Double,
): List<TrailPoint2> {
    return unwrapLngChain(points, refLng).map { p ->
        val (x, y) = lnglatToWorld(p.longitude, p.latitude, zoom)
        TrailPoint2(x, y)
    }
}

/**
 * Per-control-point altitude converted to **pixel** lift: `altMetres / metersPerPixel`
 * at the point's latitude. Missing altitude contributes 0 (the trail runs on the
 * surface).
 */
fun trailAltitudesPx(points: List<GeoPoint>, zoom: Double): DoubleArray {
    val worldPx = worldSize(zoom)
    return DoubleArray(points.size) { i ->
        val altM = points[i].altitudeM ?: 0.0
        // Zero altitude skips the trigonometry; the result is the same.
        if (altM == 0.0) {
            0.0
        } else {
            // Clamping to the Web Mercator latitude limit keeps cos(lat) away from 0, which would
            // otherwise give an infinite lift near the poles.
            val lat = toRadians(points[i].latitude.coerceIn(-MERCATOR_MAX_LAT_DEG, MERCATOR_MAX_LAT_DEG))
            // Equatorial circumference in metres spread over the world width, shrunk by cos(lat).
            // At 60° metres-per-pixel halves, so the same altitude lifts twice as many pixels.
            val metersPerPx = EARTH_CIRCUMFERENCE_M * cos(lat) / worldPx
            altM / metersPerPx
        }
    }
}

/**
 * Seam copies (`k * worldSize`, k integer) of a `minX..maxX` strip that overlap the X range
 * of the camera's ground footprint.
 *
 * - [stripMinX]/[stripMaxX]: the hull's X range in world pixels (any wrap copy).
 * - [pad]: slack on both sides of the footprint, in world-pixel X units (default 0).
 * Returns an empty list when no copy overlaps.
 */
fun visibleCopyShifts(
    camera: Camera,
    stripMinX: Double,
    stripMaxX: Double,
    pad: Double = 0.0,
): List<Int> {
    val footprint = camera.groundFootprint()
    val ws = worldSize(camera.zoom)
    val fpMinX = footprint.minOf { it.first } - pad
    val fpMaxX = footprint.maxOf { it.first } + pad
    // Copy k overlaps when stripMaxX + k*ws >= fpMinX and stripMinX + k*ws <= fpMaxX. For example,
    // ws=512, strip 400..600 and footprint -50..100 give kMin = ceil(-1.27) = -1 and kMax =
    // floor(-0.59) = -1, so only shift -1 (-112..88) is returned.
    val kMin = ceil((fpMinX - stripMaxX) / ws).toInt()
    val kMax = floor((fpMaxX - stripMinX) / ws).toInt()
    if (kMin > kMax) return emptyList()
    return (kMin..kMax).toList()
}

/**
 * Build the triangle-strip ribbon for the control polyline: dedupe coincident points,
 * compute per-segment tangents, offset every vertex along its mitered normal, and assign
 * cumulative pixel arc length.
 *
 * @param worldPoints seam-unwrapped Web-Mercator pixels from [unwrapTrailWorldPoints].
 * @param halfWidth ribbon half-width in pixels (width / 2).
 * @param u0 arc length assigned to the first vertex.
 */
fun buildStrip(
    worldPoints: List<TrailPoint2>,
    halfWidth: Double,
    u0: Double = 0.0,
): TrailStrip2 {
    // Fewer than two points cannot form a segment, so the strip is empty.
    if (worldPoints.size < 2) return TrailStrip2(emptyList(), DoubleArray(0))

    val kept = mutableListOf(worldPoints.first())
    for (i in 1 until worldPoints.size) {
        val prev = worldPoints[i - 1]
        val cur = worldPoints[i]
        val dx = cur.x - prev.x
        val dy = cur.y - prev.y
        // Compares against the previous input point, not the last kept one. altitudeLiftForStrip
        // repeats this exact test, so both produce the same vertex count. If either test changes
        // alone, plusIfSameSize silently drops the lift.
        if (sqrt(dx * dx + dy * dy) > TRAIL_DEDUPE_EPSILON) kept.add(cur)
    }
    // All points coincided after dedupe, so the strip is empty.
    if (kept.size < 2) return TrailStrip2(emptyList(), DoubleArray(0))

    val segLens = DoubleArray(kept.size - 1)
    val tangents = Array(kept.size - 1) { TrailPoint2(0.0, 0.0) }
    val normals = Array(kept.size - 1) { TrailPoint2(0.0, 0.0) }
    for (i in 0 until kept.size - 1) {
        val dx = kept[i + 1].x - kept[i].x
        val dy = kept[i + 1].y - kept[i].y
        val len = sqrt(dx * dx + dy * dy)
        segLens[i] = len
        // Dedupe guarantees len > 1e-9, so this never divides by zero.
        tangents[i] = TrailPoint2(dx / len, dy / len)
        normals[i] = TrailPoint2(-dy / len, dx / len)
    }

    val vertexNormals = Array(kept.size) { TrailPoint2(0.0, 0.0) }
    // Endpoints have only one adjacent segment, so they use its normal without a miter.
    vertexNormals[0] = normals[0]
    vertexNormals[kept.lastIndex] = normals[normals.lastIndex]
    for (i in 1 until kept.lastIndex) {
        var mx = normals[i - 1].x + normals[i].x
        var my = normals[i - 1].y + normals[i].y
        var len = sqrt(mx * mx + my * my)
        // Opposing normals cancel out; leave the sum unscaled then.
        if (len < 1e-6) len = 1.0
        mx /= len
        my /= len
        // Miter scale: dot is the cosine of half the turn angle, so dividing by it keeps the
        // ribbon's width constant through a bend. At a 90° turn dot ≈ 0.707 and the offset grows
        // about 1.41×. The 0.5 floor caps the offset at 2× halfWidth once the turn passes 120°,
        // which keeps sharp turns from spiking.
        val dot = (mx * normals[i - 1].x + my * normals[i - 1].y).coerceIn(0.5, 1.0)
        vertexNormals[i] = TrailPoint2(mx / dot, my / dot)
    }

    val u = DoubleArray(kept.size)
    u[0] = u0
    // Arc length starts at u0, so a pattern can continue its phase from an earlier strip.
    for (i in 1 until kept.size) u[i] = u[i - 1] + segLens[i - 1]

    val positions = ArrayList<TrailPoint2>(kept.size * 2)
    val uArc = DoubleArray(kept.size * 2)
    for (i in kept.indices) {
        val pt = kept[i]
        val normal = vertexNormals[i]
        // The +normal corner comes first in each pair; repeatedSides assigns +1 to even indices to
        // match.
        positions.add(TrailPoint2(pt.x + normal.x * halfWidth, pt.y + normal.y * halfWidth))
        positions.add(TrailPoint2(pt.x - normal.x * halfWidth, pt.y - normal.y * halfWidth))
        uArc[i * 2] = u[i]
        uArc[i * 2 + 1] = u[i]
    }
    return TrailStrip2(positions, uArc)
}

/**
 * Width ribbon along the sphere surface. Each center is lifted radially by its altitude,
 * and the side offset stays tangent to the globe. The U coordinate is shared by both
 * vertices of a pair.
 */
fun buildStripSphere(
    points: List<GeoPoint>,
    halfWidthSphere: Double,
    zoom: Double,
    u0: Double = 0.0,
): TrailStrip3 {
    val radii = DoubleArray(points.size) { index ->
        val point = points[index]
        // Uses the same SURFACE_LIFT base offset as globeMarkers, plus the altitude.
        SURFACE_LIFT + altitudeSphereUnits(point.altitudeM ?: 0.0, point.latitude, zoom)
    }
    var centers: List<Vec3> = points.mapIndexed { index, point ->
        spherePoint(point.longitude, point.latitude, radii[index])
    }
    if (centers.size >= 2) {
        centers = buildList {
            add(centers.first())
            for (i in 1 until centers.size) {
                val previous = centers[i - 1]
                val current = centers[i]
                if ((current - previous).norm() > SPHERE_DEDUPE_EPSILON) add(current)
            }
        }
    }
    if (centers.size < 2) return TrailStrip3(emptyList(), DoubleArray(0))

    val segLens = DoubleArray(centers.size - 1)
    val dirs = Array(centers.size - 1) { Vec3(0.0, 0.0, 0.0) }
    for (i in 0 until centers.size - 1) {
        val delta = centers[i + 1] - centers[i]
        val len = delta.norm()
        segLens[i] = len
        // Centers were deduped at 1e-12, so len is nonzero.
        dirs[i] = delta * (1.0 / len)
    }

    val positions = ArrayList<Vec3>(centers.size * 2)
    val uArc = DoubleArray(centers.size * 2)
    var arc = u0
    for (i in centers.indices) {
        if (i > 0) arc += segLens[i - 1]
        val center = centers[i]
        // The last center has no outgoing segment and reuses the final segment's direction.
        val dir = if (i < dirs.size) dirs[i] else dirs[dirs.lastIndex]
        val outward = center * (1.0 / center.norm())
        // Perpendicular to both the radial and the travel direction, so the side offset stays
        // tangent to the sphere.
        var side = outward.cross(dir)
        val sideLen = side.norm()
        // If a segment runs radially, for example when only the altitude changes, the cross
        // product is near zero. It is then left unnormalized and that pair collapses to almost no
        // width.
        side = side * (1.0 / (if (sideLen < 1e-12) 1.0 else sideLen))
        positions.add(center + side * halfWidthSphere)
        positions.add(center - side * halfWidthSphere)
        uArc[i * 2] = arc
        uArc[i * 2 + 1] = arc
    }
    return TrailStrip3(positions, uArc)
}

fun argbToRgba(color: Int): Rgba {
    // Widened to an unsigned 32-bit value before shifting. For example, 0x80FF0000 gives a ≈
    // 0.502, r = 1, g = 0, b = 0.
    val c = color.toLong() and 0xffffffffL
    val a = ((c shr 24) and 0xff).toDouble() / 255.0
    val r = ((c shr 16) and 0xff).toDouble() / 255.0
    val g = ((c shr 8) and 0xff).toDouble() / 255.0
    val b = (c and 0xff).toDouble() / 255.0
    return Rgba(r, g, b, a)
}

/**
 * Maps a line type to its trail pattern and layer settings. Transparent draws no pattern;
 * Auto follows the leader: dashed when the leader is dashed, solid otherwise.
 */
fun resolveTrailStyle(lineStyle: LineStyle, leaderIsDashed: Boolean): ResolvedTrailStyle {
    return when (lineStyle.line_type) {
        LineType.LINE_TYPE_TRANSPARENT ->
            ResolvedTrailStyle(null, false, false, UNWIDENED_BACKGROUND_WIDTH_MULTIPLIER, false, false)
        LineType.LINE_TYPE_AUTO -> if (leaderIsDashed) {
            ResolvedTrailStyle(TrailPatternKind.DASHED, false, false, UNWIDENED_BACKGROUND_WIDTH_MULTIPLIER, false, false)
        } else {
            ResolvedTrailStyle(TrailPatternKind.SOLID, true, false, UNWIDENED_BACKGROUND_WIDTH_MULTIPLIER, false, false)
        }
        LineType.LINE_TYPE_GLOW -> ResolvedTrailStyle(
            TrailPatternKind.SOLID,
            true,
            false,
            GLOW_BACKGROUND_WIDTH_MULTIPLIER,
            true,
            true,
        )
        LineType.LINE_TYPE_STRIPED -> ResolvedTrailStyle(
            TrailPatternKind.STRIPED,
            true,
            true,
            UNWIDENED_BACKGROUND_WIDTH_MULTIPLIER,
            false,
            false,
        )
        LineType.LINE_TYPE_SOLID -> ResolvedTrailStyle(
            TrailPatternKind.SOLID,
            true,
            false,
            UNWIDENED_BACKGROUND_WIDTH_MULTIPLIER,
            false,
            false,
        )
        LineType.LINE_TYPE_DASHED -> ResolvedTrailStyle(
            TrailPatternKind.DASHED,
            false,
            false,
            UNWIDENED_BACKGROUND_WIDTH_MULTIPLIER,
            false,
            false,
        )
        LineType.LINE_TYPE_DOTTED -> ResolvedTrailStyle(
            TrailPatternKind.DOTTED,
            false,
            false,
            UNWIDENED_BACKGROUND_WIDTH_MULTIPLIER,
            false,
            false,
        )
    }
}

/** Foreground stroke width in pixels: `LineStyle.width * TRAIL_PATTERN_SCALE`. */
fun trailForegroundWidthPx(lineStyle: LineStyle): Double =
    lineStyle.width * TRAIL_PATTERN_SCALE

/**
 * Background stroke width: the foreground width times the resolved style's
 * background width multiplier.
 */
fun trailBackgroundWidthPx(
    lineStyle: LineStyle,
    leaderIsDashed: Boolean = false,
): Double = trailForegroundWidthPx(lineStyle) *
    resolveTrailStyle(lineStyle, leaderIsDashed).backgroundWidthMultiplier

/**
 * Number of markers to show once the path at [latestPathIndex] is reached. Without
 * [segmentBreaks], path i ends at control point i. The count is clamped to
 * [controlPointCount]; no path yet means no markers.
 */
fun markerCount(
    latestPathIndex: Int?,
    controlPointCount: Int,
    segmentBreaks: List<Int>? = null,
): Int {
    if (latestPathIndex == null) return 0
    // Without breaks, path i ends at control point i, so the count is i + 1.
    val breaks = segmentBreaks ?: (0 until controlPointCount).toList()
    // For example, with breaks [2, 5] and 8 control points, index 0 gives 3, index 1 gives 6, and
    // any index ≥ 2 gives all 8.
    if (latestPathIndex >= breaks.size) return controlPointCount
    return min(breaks[latestPathIndex] + 1, controlPointCount)
}

/**
 * World positions of markers near the camera, trying the copies one world west and east
 * as well. Copies too far from the camera center or that don't project are skipped, and
 * positions that coincide after rounding are emitted once. Ground height is sampled at
 * most once per marker.
 */
fun markerWorldPositions(
    camera: Camera,
    markers: List<GeoPoint>,
    groundSampler: GroundSampler? = null,
): List<MarkerWorldPosition> {
    // The cutoff is 4× the camera-to-center distance for the viewport height. Copies farther from
    // the center are skipped before any projection.
    val horizonMaxDist = HORIZON_CLAMP * cameraToCenterDistance(camera.viewport.second)
    val (centerWx, centerWy) = lnglatToWorld(camera.lng, camera.lat, camera.zoom)
    val positions = ArrayList<MarkerWorldPosition>()
    val seen = LinkedHashSet<Pair<Double, Double>>()
    for (marker in markers) {
        val baseLng = unwrapLng(marker.longitude, camera.lng)
        var groundZ: Double? = null
        // Near the seam a marker may be visible one world west or east of its unwrapped position.
        for (k in -1..1) {
            val candidateLng = baseLng + 360.0 * k
            val (wx, wy) = lnglatToWorld(candidateLng, marker.latitude, camera.zoom)
            val dx = wx - centerWx
            val dy = wy - centerWy
            if (sqrt(dx * dx + dy * dy) > horizonMaxDist) continue
            // Ground height is sampled lazily at baseLng, only once some copy passes the distance
            // check, and then reused for every copy.
            val z = groundZ ?: run {
                val resolved = if (groundSampler != null) {
                    val lngs = doubleArrayOf(baseLng)
                    val lats = doubleArrayOf(marker.latitude)
                    // A missing sampler or a null result puts the marker at height 0.
                    groundSampler.worldZ(lngs, lats, camera.zoom)?.get(0) ?: 0.0
                } else {
                    0.0
                }
                groundZ = resolved
                resolved
            }
            if (camera.project(candidateLng, marker.latitude, z) == null) continue
            // Rounding to 6 decimals merges duplicate markers and copies that land on the same
            // world position.
            val key = round6(wx) to round6(wy)
            if (seen.add(key)) positions.add(MarkerWorldPosition(wx, wy, z))
        }
    }
    return positions
}

fun globeMarkers(markers: List<GeoPoint>): List<GlobeMarker> = markers.map { marker ->
    val basis = tangentBasis(marker.longitude, marker.latitude)
    GlobeMarker(
        spherePoint(marker.longitude, marker.latitude, SURFACE_LIFT),
        basis.east,
        basis.northTangent,
    )
}

fun yToLat(y: Double, zoom: Double): Double {
    val ws = worldSize(zoom)
    // Inverse Web Mercator: y = ws/2 maps to latitude 0 and y = 0 to about +85.05.
    return toDegrees(atan(sinh(PI * (1.0 - 2.0 * y / ws))))
}

fun xToLngWrapped(x: Double, zoom: Double): Double {
    val ws = worldSize(zoom)
    // rem keeps the sign of x, so negative remainders are shifted into [0, ws). For example,
    // ws=512 and x=-128 gives 384, which maps to longitude 90.
    val wrapped = x.rem(ws).let { r ->
        if (r != 0.0 && r.sign != ws.sign) r + ws else r
    }
    return wrapped / ws * 360.0 - 180.0
}

fun round6(value: Double): Double = pythonRound(value, 6)

internal fun rgbaFloats(color: Rgba): FloatArray =
    floatArrayOf(color.r.toFloat(), color.g.toFloat(), color.b.toFloat(), color.a.toFloat())

internal fun strip2ToFloat3(strip: TrailStrip2, z: FloatArray): FloatArray {
    require(z.size == strip.positions.size) {
        "z has ${z.size} values for ${strip.positions.size} strip vertices"
    }
    // Interleaved x, y, z per vertex, with z taken from the caller because TrailStrip2 is flat.
    return FloatArray(strip.positions.size * 3) { index ->
        val point = strip.positions[index / 3]
        when (index % 3) {
            0 -> point.x.toFloat()
            1 -> point.y.toFloat()
            else -> z[index / 3]
        }
    }
}

internal fun strip3ToFloat3(strip: TrailStrip3): FloatArray = FloatArray(strip.positions.size * 3) { index ->
    val point = strip.positions[index / 3]
    when (index % 3) {
        0 -> point.x.toFloat()
        1 -> point.y.toFloat()
        else -> point.z.toFloat()
    }
}

internal fun repeatedSides(count: Int): FloatArray = FloatArray(count) { index ->
    if (index % 2 == 0) 1f else -1f
}

/** Ground height under each strip vertex; all zeros without a sampler. */
fun stripZ(
    positions: List<TrailPoint2>,
    camera: Camera,
    groundSampler: GroundSampler?,
): FloatArray {
    if (groundSampler != null && positions.isNotEmpty()) {
        val lngs = DoubleArray(positions.size) { i -> xToLngWrapped(positions[i].x, camera.zoom) }
        val lats = DoubleArray(positions.size) { i -> yToLat(positions[i].y, camera.zoom) }
        val sampled = groundSampler.worldZ(lngs, lats, camera.zoom)
        return FloatArray(sampled.size) { i -> sampled[i].toFloat() }
    }
    return FloatArray(positions.size)
}

/**
 * Altitude lift per strip vertex. Points are deduplicated like [buildStrip] does, and
 * both corners of a kept point share its lift.
 */
internal fun altitudeLiftForStrip(
    points: List<GeoPoint>,
    worldPoints: List<TrailPoint2>,
    camera: Camera,
): FloatArray {
    // Indexed by worldPoints positions, so points and worldPoints must align index for index.
    val altitudes = trailAltitudesPx(points, camera.zoom)
    if (worldPoints.size < 2) return FloatArray(0)
    val keep = mutableListOf(0)
    for (i in 1 until worldPoints.size) {
        val prev = worldPoints[i - 1]
        val cur = worldPoints[i]
        val dx = cur.x - prev.x
        val dy = cur.y - prev.y
        // Must stay identical to the dedupe in buildStrip so this array has one entry per strip
        // vertex.
        if (sqrt(dx * dx + dy * dy) > TRAIL_DEDUPE_EPSILON) keep.add(i)
    }
    return FloatArray(keep.size * 2) { index ->
        altitudes[keep[index / 2]].toFloat()
    }
}

internal fun FloatArray.plusIfSameSize(other: FloatArray): FloatArray {
    // A size mismatch returns the receiver unchanged rather than failing, so the other array's
    // contribution is lost.
    if (size != other.size) return this
    return FloatArray(size) { index -> this[index] + other[index] }
}

internal fun backgroundVertices(
    positions: FloatArray,
    side: FloatArray,
): FloatArray = FloatArray(side.size * 4) { index ->
    val vertex = index / 4
    when (index % 4) {
        0 -> positions[vertex * 3]
        1 -> positions[vertex * 3 + 1]
        2 -> positions[vertex * 3 + 2]
        else -> side[vertex]
    }
}

internal fun patternVertices(
    positions: FloatArray,
    uArc: DoubleArray,
    side: FloatArray,
): FloatArray = FloatArray(side.size * 5) { index ->
    val vertex = index / 5
    when (index % 5) {
        0 -> positions[vertex * 3]
        1 -> positions[vertex * 3 + 1]
        2 -> positions[vertex * 3 + 2]
        3 -> uArc[vertex].toFloat()
        else -> side[vertex]
    }
}
