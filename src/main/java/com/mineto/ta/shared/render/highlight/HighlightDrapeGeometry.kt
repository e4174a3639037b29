/*
 * Turns a prepared highlight mesh into drape data on a square longitude/latitude grid of
 * cellDegrees. Each fill triangle is cut into per-cell pieces by four single-edge clips,
 * fan-triangulated, and grouped with its cell's bounds. Each closed border ring is subdivided and
 * given neighbour points plus running arc lengths, both in zoom-zero Mercator space and as sphere
 * angles. cancellationCheck is called throughout the loops, so any exception it throws ends the
 * work, and it is also passed into the result.
 */
package com.mineto.ta.shared.render.highlight

import com.mineto.ta.shared.geo.toRadians
import com.mineto.ta.shared.render.math.MERCATOR_MAX_LAT_DEG
import com.mineto.ta.shared.render.math.lnglatToWorld
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

fun prepareHighlightDrapeMesh(
    mesh: PreparedHighlightMesh,
    cellDegrees: Double = HIGHLIGHT_DRAPE_CELL_DEGREES,
    cancellationCheck: () -> Unit = { },
): PreparedHighlightDrapeMesh {
    cancellationCheck()
    // cellDegrees divides coordinates into cell indices and step counts, so zero, a negative value
    // or NaN would give meaningless grids.
    require(cellDegrees.isFinite() && cellDegrees > 0.0) {
        "highlight drape cell size must be positive and finite"
    }
    // Keys are (west index, south index) grid cells. LinkedHashMap keeps cells in the order
    // triangles first reach them, so the output order is stable.
    val cells = LinkedHashMap<Pair<Int, Int>, MutableList<Double>>()
    for (polygon in mesh.polygons) {
        cancellationCheck()
        for (triangleStart in polygon.fillIndices.indices step 3) {
            // Check for cancellation only every 256 indices to keep the loop cheap.
            if ((triangleStart and HIGHLIGHT_CANCELLATION_CHECK_MASK) == 0) cancellationCheck()
            val triangle = (0..2).map { offset ->
                val index = polygon.fillIndices[triangleStart + offset] * 2
                HighlightPoint(
                    longitude = polygon.vertices[index],
                    latitude = polygon.vertices[index + 1],
                )
            }
            clipTriangleToDrapeCells(triangle, cellDegrees, cells, cancellationCheck)
        }
    }
    val preparedCells = cells.mapNotNull { (_, coordinates) ->
        cancellationCheck()
        // A cell's list can stay empty when every piece clipped into it was degenerate, because
        // getOrPut creates the list before the area test.
        if (coordinates.isEmpty()) {
            null
        } else {
            val values = coordinates.toDoubleArray()
            // Each cell's array is flat longitude/latitude pairs, six doubles per triangle.
            PreparedHighlightDrapeCell(bounds = values.boundsOf(), vertices = values)
        }
    }
    val borders = mesh.polygons.flatMap { polygon ->
        cancellationCheck()
        polygon.borderRings.flatMap { ring ->
            cancellationCheck()
            densifyBorder(ring, cellDegrees, cancellationCheck)
        }
    }
    cancellationCheck()
    return PreparedHighlightDrapeMesh(preparedCells, borders, cancellationCheck)
}

// Splits a triangle along the cell grid and appends the fan-triangulated pieces to each cell's coordinate list.
private fun clipTriangleToDrapeCells(
    triangle: List<HighlightPoint>,
    cellDegrees: Double,
    output: MutableMap<Pair<Int, Int>, MutableList<Double>>,
    cancellationCheck: () -> Unit,
) {
    val minWest = floor(triangle.minOf(HighlightPoint::longitude) / cellDegrees).toInt()
    // The 1e-12 nudge stops a triangle whose maximum lies exactly on a grid line from claiming the
    // next cell. For example, with cellDegrees 1 and longitudes 0.2 to 2.0, maxWest is
    // floor(1.999…) = 1, so only cells 0 and 1 are visited.
    val maxWest = floor((triangle.maxOf(HighlightPoint::longitude) - 1.0e-12) / cellDegrees).toInt()
    val minSouth = floor(triangle.minOf(HighlightPoint::latitude) / cellDegrees).toInt()
    val maxSouth = floor((triangle.maxOf(HighlightPoint::latitude) - 1.0e-12) / cellDegrees).toInt()
    // max() keeps at least one row when the nudge drops maxSouth below minSouth. For example, a
    // triangle whose latitudes are all exactly 0 gives maxSouth −1 against minSouth 0.
    for (south in minSouth..max(minSouth, maxSouth)) {
        cancellationCheck()
        val southLatitude = south * cellDegrees
        val northLatitude = southLatitude + cellDegrees
        for (west in minWest..max(minWest, maxWest)) {
            if ((west and HIGHLIGHT_CANCELLATION_CHECK_MASK) == 0) cancellationCheck()
            val westLongitude = west * cellDegrees
            val eastLongitude = westLongitude + cellDegrees
            val clipped = clipPolygonToBounds(
                source = triangle,
                west = westLongitude,
                south = southLatitude,
                east = eastLongitude,
                north = northLatitude,
            )
            // Fewer than three points means the triangle does not cover any area of this cell.
            if (clipped.size < 3) continue
            val first = clipped.first()
            val coordinates = output.getOrPut(west to south) { mutableListOf() }
            // Fan from the first point: a clipped pentagon 0..4 yields triangles (0,1,2), (0,2,3)
            // and (0,3,4).
            for (index in 1 until clipped.lastIndex) {
                val second = clipped[index]
                val third = clipped[index + 1]
                // Skip degenerate (zero-area) triangles.
                if (abs(twiceArea(first, second, third)) <= 1.0e-12) continue
                coordinates += first.longitude
                coordinates += first.latitude
                coordinates += second.longitude
                coordinates += second.latitude
                coordinates += third.longitude
                coordinates += third.latitude
            }
        }
    }
}

/**
 * Clips against west, east, south and north in turn. Each test is widened by
 * HIGHLIGHT_CLIP_EPSILON so that points on a cell edge stay inside. Crossing points are still
 * placed exactly on the edge.
 */
private fun clipPolygonToBounds(
    source: List<HighlightPoint>,
    west: Double,
    south: Double,
    east: Double,
    north: Double,
): List<HighlightPoint> {
    var polygon = source
    polygon = clipPolygon(polygon, { it.longitude >= west - HIGHLIGHT_CLIP_EPSILON }) { a, b ->
        intersectLongitude(a, b, west)
    }
    polygon = clipPolygon(polygon, { it.longitude <= east + HIGHLIGHT_CLIP_EPSILON }) { a, b ->
        intersectLongitude(a, b, east)
    }
    polygon = clipPolygon(polygon, { it.latitude >= south - HIGHLIGHT_CLIP_EPSILON }) { a, b ->
        intersectLatitude(a, b, south)
    }
    polygon = clipPolygon(polygon, { it.latitude <= north + HIGHLIGHT_CLIP_EPSILON }) { a, b ->
        intersectLatitude(a, b, north)
    }
    return polygon
}

// Clips the polygon against a single edge (Sutherland-Hodgman step).
private fun clipPolygon(
    source: List<HighlightPoint>,
    inside: (HighlightPoint) -> Boolean,
    intersection: (HighlightPoint, HighlightPoint) -> HighlightPoint,
): List<HighlightPoint> {
    if (source.isEmpty()) return emptyList()
    val result = ArrayList<HighlightPoint>()
    // Starting with the last point as previous makes the loop also handle the closing edge from
    // last to first.
    var previous = source.last()
    var previousInside = inside(previous)
    for (current in source) {
        val currentInside = inside(current)
        if (currentInside != previousInside) {
            // A change of side between previous and current means the edge crosses the boundary,
            // so the crossing point is emitted before current. For example, a triangle with one
            // vertex outside becomes a quadrilateral.
            result += intersection(previous, current)
        }
        if (currentInside) result += current
        previous = current
        previousInside = currentInside
    }
    return result
}

private fun intersectLongitude(
    a: HighlightPoint,
    b: HighlightPoint,
    longitude: Double,
): HighlightPoint {
    val delta = b.longitude - a.longitude
    // A segment with constant longitude has no usable fraction, so the crossing falls back to a's
    // latitude.
    if (abs(delta) <= 1.0e-12) return HighlightPoint(longitude, a.latitude)
    val fraction = (longitude - a.longitude) / delta
    return HighlightPoint(longitude, a.latitude + (b.latitude - a.latitude) * fraction)
}

private fun intersectLatitude(
    a: HighlightPoint,
    b: HighlightPoint,
    latitude: Double,
): HighlightPoint {
    val delta = b.latitude - a.latitude
    if (abs(delta) <= 1.0e-12) return HighlightPoint(a.longitude, latitude)
    val fraction = (latitude - a.latitude) / delta
    return HighlightPoint(a.longitude + (b.longitude - a.longitude) * fraction, latitude)
}

/**
 * This is the 2D cross product. Its sign gives winding and its magnitude is twice the triangle's
 * area in degree units.
 */
private fun twiceArea(
    a: HighlightPoint,
    b: HighlightPoint,
    c: HighlightPoint,
): Double =
    (b.longitude - a.longitude) * (c.latitude - a.latitude) -
        (b.latitude - a.latitude) * (c.longitude - a.longitude)

// Subdivides a closed ring so no segment spans more than one cell, and records cumulative arc lengths.
private fun densifyBorder(
    ring: HighlightBorderRing,
    cellDegrees: Double,
    cancellationCheck: () -> Unit,
): List<PreparedHighlightBorderSegment> {
    cancellationCheck()
    // Open rings produce no segments.
    if (!ring.closed) return emptyList()
    val points = ArrayList<HighlightPoint>()
    for (index in 0 until ring.pointCount) {
        if ((index and HIGHLIGHT_CANCELLATION_CHECK_MASK) == 0) cancellationCheck()
        val next = (index + 1) % ring.pointCount
        val startLongitude = ring.longitude(index)
        val startLatitude = ring.latitude(index)
        val endLongitude = ring.longitude(next)
        val endLatitude = ring.latitude(next)
        // Each edge is cut into enough steps that no piece spans more than cellDegrees on either
        // axis. For example, with cellDegrees 0.5 and an edge from (0, 0) to (1.2, 0.3), 1.2 / 0.5
        // = 2.4, which rounds up to 3 steps. A zero-length edge still gets one step.
        val steps = max(
            1,
            ceil(
                max(
                    abs(endLongitude - startLongitude),
                    abs(endLatitude - startLatitude),
                ) / cellDegrees,
            ).toInt(),
        )
        // Only fractions below 1 are added. Each edge's end point is added as step 0 of the next
        // edge.
        for (step in 0 until steps) {
            if ((step and HIGHLIGHT_CANCELLATION_CHECK_MASK) == 0) cancellationCheck()
            val fraction = step.toDouble() / steps.toDouble()
            points += HighlightPoint(
                longitude = startLongitude +
                    (endLongitude - startLongitude) * fraction,
                latitude = startLatitude + (endLatitude - startLatitude) * fraction,
            )
        }
    }
    if (points.size < 3) return emptyList()

    // Each entry is the arc length accumulated before that point. After the loop, the totals
    // include the closing edge back to point 0.
    val mercatorArcs = ArrayList<Double>(points.size)
    val globeArcs = ArrayList<Double>(points.size)
    var mercatorArc = 0.0
    var globeArc = 0.0
    for (index in points.indices) {
        if ((index and HIGHLIGHT_CANCELLATION_CHECK_MASK) == 0) cancellationCheck()
        val next = (index + 1) % points.size
        mercatorArcs += mercatorArc
        globeArcs += globeArc
        mercatorArc += mercatorSegmentLength(
            longitudeA = points[index].longitude,
            latitudeA = points[index].latitude,
            longitudeB = points[next].longitude,
            latitudeB = points[next].latitude,
        )
        globeArc += centralAngle(
            longitudeA = points[index].longitude,
            latitudeA = points[index].latitude,
            longitudeB = points[next].longitude,
            latitudeB = points[next].latitude,
        )
    }

    // Each point starts one segment to the next point, carrying the points on either side as
    // before and after.
    return points.indices.map { index ->
        if ((index and HIGHLIGHT_CANCELLATION_CHECK_MASK) == 0) cancellationCheck()
        val before = points[(index - 1 + points.size) % points.size]
        val a = points[index]
        val b = points[(index + 1) % points.size]
        val after = points[(index + 2) % points.size]
        val next = (index + 1) % points.size
        PreparedHighlightBorderSegment(
            longitudeBeforeA = before.longitude,
            latitudeBeforeA = before.latitude,
            longitudeA = a.longitude,
            latitudeA = a.latitude,
            longitudeB = b.longitude,
            latitudeB = b.latitude,
            longitudeAfterB = after.longitude,
            latitudeAfterB = after.latitude,
            mercatorArcAtZoomZeroA = mercatorArcs[index],
            mercatorArcAtZoomZeroB = if (next == 0) mercatorArc else mercatorArcs[next],
            globeArcRadiansA = globeArcs[index],
            globeArcRadiansB = if (next == 0) globeArc else globeArcs[next],
        )
    }
}

private fun mercatorSegmentLength(
    longitudeA: Double,
    latitudeA: Double,
    longitudeB: Double,
    latitudeB: Double,
): Double {
    // Latitudes are clamped to the Mercator limit because projected y grows without bound toward
    // the poles.
    val clippedLatitudeA = latitudeA.coerceIn(-MERCATOR_MAX_LAT_DEG, MERCATOR_MAX_LAT_DEG)
    val clippedLatitudeB = latitudeB.coerceIn(-MERCATOR_MAX_LAT_DEG, MERCATOR_MAX_LAT_DEG)
    val (ax, ay) = lnglatToWorld(longitudeA, clippedLatitudeA, 0.0)
    val (bx, by) = lnglatToWorld(longitudeB, clippedLatitudeB, 0.0)
    return hypot(bx - ax, by - ay)
}

private fun centralAngle(
    longitudeA: Double,
    latitudeA: Double,
    longitudeB: Double,
    latitudeB: Double,
): Double {
    val latA = latitudeA.toRadians()
    val latB = latitudeB.toRadians()
    val deltaLongitude = (longitudeB - longitudeA).toRadians()
    // This is the spherical law of cosines. Rounding can push dot slightly past ±1, for example
    // with identical points, which would make acos return NaN, hence the clamp.
    val dot = sin(latA) * sin(latB) + cos(latA) * cos(latB) * cos(deltaLongitude)
    return acos(dot.coerceIn(-1.0, 1.0))
}

/**
 * Reads the array as longitude/latitude pairs. Callers pass only non-empty arrays, so the
 * infinities are always replaced.
 */
private fun DoubleArray.boundsOf(): HighlightBounds {
    var west = Double.POSITIVE_INFINITY
    var south = Double.POSITIVE_INFINITY
    var east = Double.NEGATIVE_INFINITY
    var north = Double.NEGATIVE_INFINITY
    var index = 0
    while (index < size) {
        west = min(west, this[index])
        east = max(east, this[index])
        south = min(south, this[index + 1])
        north = max(north, this[index + 1])
        index += 2
    }
    return HighlightBounds(west, south, east, north)
}
