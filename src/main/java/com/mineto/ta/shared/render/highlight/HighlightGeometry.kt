/*
 * Builds triangulated highlight meshes for the polygons of selected boundaries, with optional
 * simplification for a given zoom. prepareHighlightMesh flattens every boundary's polygons and
 * runs each through prepareHighlightPolygon. That function unwraps longitudes so neighbouring
 * points stay within half a turn, shifts holes next to their outer ring, and can simplify each
 * ring in world space. A simplified polygon is kept only if highlightTopologyIsPreserved accepts
 * it; otherwise the caller's finer fallback polygon or the unsimplified rings are used. The
 * private overload packs the rings, triangulates them with Earcut, verifies the triangles and
 * builds measured border rings, and cancellationCheck is called all along the way, so a check that
 * throws stops the work early.
 */
package com.mineto.ta.shared.render.highlight

import com.mineto.ta.shared.countries.logic.PreparedPolygon
import com.mineto.ta.shared.countries.logic.PreparedRing
import com.mineto.ta.shared.render.math.lnglatToWorldInto
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round as rint

/**
 * Result polygons line up by index with fallback.polygons. sparseFallbackPolygonCount counts
 * polygons for which the fallback object itself was returned. A polygon's full-resolution flag is
 * true when there is no fallback. It copies the fallback's flag when the fallback was reused or
 * has identical vertices, and it is false otherwise. For example, if polygon 2 fails the topology
 * test at zoom 5, the fallback's polygon 2 is returned, the count rises by one and flag 2 copies
 * fallback.isFullResolution(2).
 */
fun prepareHighlightMesh(
    selected: SelectedHighlightGeometry,
    simplifyAtZoom: Double? = null,
    maxScreenErrorPx: Double = HIGHLIGHT_LOD_MAX_SCREEN_ERROR_PX,
    fallback: PreparedHighlightMesh? = null,
    cancellationCheck: () -> Unit = {},
): PreparedHighlightMesh {
    cancellationCheck()
    // Flattening order fixes each polygon's index, and that index is used to pick the matching
    // fallback polygon; only the counts are checked to match, not the order.
    val sources = selected.boundaries.flatMap { boundary ->
        cancellationCheck()
        boundary.geometry.polygons
    }
    // A rejected simplification needs a polygon to fall back to, so zoom-based simplification is
    // refused without one.
    require(simplifyAtZoom == null || fallback != null) {
        "highlight mesh simplification requires an explicit next-finer fallback"
    }
    require(fallback == null || fallback.polygons.size == sources.size) {
        "highlight LOD fallback must contain the same polygon inventory"
    }
    var sparseFallbackPolygonCount = 0
    val fullResolutionFlags = BooleanArray(sources.size)
    val polygons = sources.mapIndexed { index, source ->
        cancellationCheck()
        val fallbackPolygon = fallback?.polygons?.get(index)
        val prepared = prepareHighlightPolygon(
            source = source,
            simplifyAtZoom = simplifyAtZoom,
            maxScreenErrorPx = maxScreenErrorPx,
            fallback = fallbackPolygon,
            cancellationCheck = cancellationCheck,
        )
        // Identity, not equality: this counts only polygons where prepareHighlightPolygon handed
        // back the fallback instance unchanged.
        if (fallbackPolygon != null && prepared === fallbackPolygon) sparseFallbackPolygonCount++
        fullResolutionFlags[index] = when {
            fallbackPolygon == null -> true
            prepared === fallbackPolygon -> checkNotNull(fallback).isFullResolution(index)
            // Identical vertices mean simplification changed nothing relative to the fallback, so
            // the fallback's resolution status still applies.
            prepared.vertices.contentEquals(fallbackPolygon.vertices) ->
                checkNotNull(fallback).isFullResolution(index)
            else -> false
        }
        prepared
    }
    return PreparedHighlightMesh(
        polygons,
        sparseFallbackPolygonCount,
        fullResolutionFlags,
    )
}

/**
 * Without simplifyAtZoom, the fallback is ignored and the unsimplified rings are triangulated.
 * With it, a rejected or untriangulable simplification yields the fallback instance, or the
 * unsimplified rings when there is no fallback.
 */
fun prepareHighlightPolygon(
    source: PreparedPolygon,
    simplifyAtZoom: Double? = null,
    maxScreenErrorPx: Double = HIGHLIGHT_LOD_MAX_SCREEN_ERROR_PX,
    fallback: PreparedHighlightPolygon? = null,
    cancellationCheck: () -> Unit = {},
): PreparedHighlightPolygon {
    cancellationCheck()
    val originalOuter = normalizeHighlightRing(source.outer, cancellationCheck)
    val outerCenter = originalOuter.meanLongitude()
    val originalHoles = source.holes.map { hole ->
        cancellationCheck()
        // Holes are moved by whole turns toward the outer ring's mean longitude. With an outer
        // mean of 179 and a hole mean of -179, the hole shifts by +360 to about 181.
        normalizeHighlightRing(hole, cancellationCheck).alignRingToLongitude(outerCenter)
    }
    if (simplifyAtZoom == null) {
        return prepareHighlightPolygon(originalOuter, originalHoles, cancellationCheck)
    }
    require(simplifyAtZoom.isFinite()) { "highlight simplification zoom must be finite" }
    require(maxScreenErrorPx.isFinite() && maxScreenErrorPx > 0.0) {
        "highlight simplification error must be positive and finite"
    }
    val simplifiedOuter = simplifyHighlightRing(
        originalOuter, simplifyAtZoom, maxScreenErrorPx, cancellationCheck,
    )
    val simplifiedHoles = originalHoles.map { hole ->
        cancellationCheck()
        simplifyHighlightRing(hole, simplifyAtZoom, maxScreenErrorPx, cancellationCheck)
    }
    if (!highlightTopologyIsPreserved(
            originalOuter, originalHoles, simplifiedOuter, simplifiedHoles, cancellationCheck,
        )
    ) {
        // Returning the fallback object itself, not a copy, lets prepareHighlightMesh recognise
        // the reuse by identity.
        return fallback ?: prepareHighlightPolygon(
            originalOuter, originalHoles, cancellationCheck,
        )
    }
    // Triangulation and the deviation check can fail on rings that passed the topology test, and
    // both exception types fall back the same way. The fallback build itself sits outside the try,
    // so a failure there propagates.
    return try {
        prepareHighlightPolygon(simplifiedOuter, simplifiedHoles, cancellationCheck)
    } catch (_: IllegalArgumentException) {
        // Keep the feature visible: use the finer fallback or the unsimplified rings.
        fallback ?: prepareHighlightPolygon(originalOuter, originalHoles, cancellationCheck)
    } catch (_: IllegalStateException) {
        fallback ?: prepareHighlightPolygon(originalOuter, originalHoles, cancellationCheck)
    }
}

/**
 * Accepts a simplification only when each ring keeps its winding and continuous longitudes, and
 * changed rings do not cross themselves. Every hole must also stay inside the outer ring and apart
 * from the other holes, and the net area must stay within the relative error limit.
 */
private fun highlightTopologyIsPreserved(
    originalOuter: DoubleArray,
    originalHoles: List<DoubleArray>,
    simplifiedOuter: DoubleArray,
    simplifiedHoles: List<DoubleArray>,
    cancellationCheck: () -> Unit,
): Boolean {
    cancellationCheck()
    if (originalHoles.size != simplifiedHoles.size) return false
    val originalRings = listOf(originalOuter) + originalHoles
    val simplifiedRings = listOf(simplifiedOuter) + simplifiedHoles
    // simplifyHighlightRing returns its input array when it removes nothing, so if every ring is
    // the same object there is nothing to verify.
    if (originalRings.indices.all { originalRings[it] === simplifiedRings[it] }) return true
    for (ringIndex in originalRings.indices) {
        cancellationCheck()
        val original = originalRings[ringIndex]
        val simplified = simplifiedRings[ringIndex]
        // A positive product means both rings share a winding direction and have non-zero area.
        // For example, an original area of +5 and a simplified area of -2 give -10, which is
        // rejected.
        val sign = ringSignedArea(original, cancellationCheck) * ringSignedArea(simplified, cancellationCheck)
        // A flipped or collapsed winding means the simplified ring folded over itself.
        if (sign <= 0.0) return false
        if (!hasContinuousHighlightLongitudes(simplified)) return false
        // Rings that simplification left untouched skip this quadratic edge-pair test.
        if (original !== simplified && ringHasSelfIntersection(simplified, cancellationCheck)) return false
    }
    for (holeIndex in simplifiedHoles.indices) {
        cancellationCheck()
        val hole = simplifiedHoles[holeIndex]
        // Only the hole's first vertex is tested for containment. Combined with the edge-crossing
        // test below, this keeps the whole hole inside the outer ring.
        if (!pointInHighlightRing(
                hole[0], hole[1], simplifiedOuter, cancellationCheck,
            )
        ) return false
        val outerUnchanged = originalOuter === simplifiedOuter
        val holeUnchanged = originalHoles[holeIndex] === hole
        if (!(outerUnchanged && holeUnchanged) &&
            highlightRingsIntersect(simplifiedOuter, hole, cancellationCheck)
        ) return false
    }
    for (firstIndex in simplifiedHoles.indices) {
        cancellationCheck()
        for (secondIndex in firstIndex + 1 until simplifiedHoles.size) {
            // An edge crossing between two holes is tested only if at least one of them changed.
            // The mutual-containment test after it runs for every pair.
            if ((originalHoles[firstIndex] !== simplifiedHoles[firstIndex] ||
                    originalHoles[secondIndex] !== simplifiedHoles[secondIndex]) &&
                highlightRingsIntersect(
                    simplifiedHoles[firstIndex], simplifiedHoles[secondIndex], cancellationCheck,
                )
            ) return false
            if (pointInHighlightRing(
                    simplifiedHoles[firstIndex][0], simplifiedHoles[firstIndex][1],
                    simplifiedHoles[secondIndex], cancellationCheck,
                ) || pointInHighlightRing(
                    simplifiedHoles[secondIndex][0], simplifiedHoles[secondIndex][1],
                    simplifiedHoles[firstIndex], cancellationCheck,
                )
            ) return false
        }
    }
    // Net area is the outer ring's absolute area minus each hole's absolute area, regardless of
    // winding.
    val originalArea = originalOuter.areaMinusHoles(originalHoles, cancellationCheck)
    val simplifiedArea = simplifiedOuter.areaMinusHoles(simplifiedHoles, cancellationCheck)
    if (originalArea <= 1e-12 || simplifiedArea <= 1e-12) return false
    // Relative drift is measured against the original. An original of 100 and a simplified 97 give
    // 0.03, which must not exceed HIGHLIGHT_LOD_MAX_AREA_RELATIVE_ERROR.
    return abs(simplifiedArea - originalArea) / originalArea <= HIGHLIGHT_LOD_MAX_AREA_RELATIVE_ERROR
}

private fun DoubleArray.areaMinusHoles(
    holes: List<DoubleArray>,
    cancellationCheck: () -> Unit,
): Double = abs(ringSignedArea(this, cancellationCheck)) - holes.sumOf { hole ->
    cancellationCheck()
    abs(ringSignedArea(hole, cancellationCheck))
}

/**
 * Shoelace formula over an implicitly closed ring, where the modulo joins the last point to the
 * first. The unit square (0,0),(1,0),(1,1),(0,1) gives terms 0, 1, 1, 0, so the area is 2 / 2 = 1,
 * and it is positive for this counter-clockwise order.
 */
private fun ringSignedArea(ring: DoubleArray, cancellationCheck: () -> Unit): Double {
    var area = 0.0
    val count = ring.size / 2
    for (i in 0 until count) {
        // The cancellation check runs only on indices whose bits under
        // HIGHLIGHT_CANCELLATION_CHECK_MASK are zero, so it fires periodically rather than on
        // every point.
        if (i and HIGHLIGHT_CANCELLATION_CHECK_MASK == 0) cancellationCheck()
        val j = (i + 1) % count
        area += ring[i * 2] * ring[j * 2 + 1] - ring[j * 2] * ring[i * 2 + 1]
    }
    return area / 2.0
}

private fun hasContinuousHighlightLongitudes(ring: DoubleArray): Boolean {
    val count = ring.size / 2
    for (index in 0 until count) {
        val next = (index + 1) % count
        // Neighbouring points must stay within half a turn of each other.
        if (abs(ring[index * 2] - ring[next * 2]) > 180.000000000001) return false
    }
    return true
}

/**
 * Compares every pair of non-adjacent edges. Edges that share an endpoint are skipped, including
 * the pair formed by the last edge and the first.
 */
private fun ringHasSelfIntersection(ring: DoubleArray, cancellationCheck: () -> Unit): Boolean {
    val edgeCount = ring.size / 2
    for (firstStart in 0 until edgeCount) {
        cancellationCheck()
        val firstEnd = (firstStart + 1) % edgeCount
        for (secondStart in firstStart + 1 until edgeCount) {
            if (secondStart and HIGHLIGHT_CANCELLATION_CHECK_MASK == 0) cancellationCheck()
            val secondEnd = (secondStart + 1) % edgeCount
            if (firstStart == secondStart || firstEnd == secondStart || secondEnd == firstStart) continue
            if (highlightSegmentsIntersect(
                    ring, firstStart, firstEnd, ring, secondStart, secondEnd,
                )
            ) return true
        }
    }
    return false
}

private fun highlightRingsIntersect(
    first: DoubleArray,
    second: DoubleArray,
    cancellationCheck: () -> Unit,
): Boolean {
    val firstEdges = first.size / 2
    val secondEdges = second.size / 2
    for (firstStart in 0 until firstEdges) {
        cancellationCheck()
        val firstEnd = (firstStart + 1) % firstEdges
        for (secondStart in 0 until secondEdges) {
            if (secondStart and HIGHLIGHT_CANCELLATION_CHECK_MASK == 0) cancellationCheck()
            val secondEnd = (secondStart + 1) % secondEdges
            if (highlightSegmentsIntersect(
                    first, firstStart, firstEnd, second, secondStart, secondEnd,
                )
            ) return true
        }
    }
    return false
}

/**
 * A bounding-box test with a 1e-12 slack rejects distant pairs first. Orientation signs then
 * decide the rest. A zero sign counts as touching, so collinear overlaps and shared endpoints
 * report an intersection.
 */
private fun highlightSegmentsIntersect(
    first: DoubleArray, firstAStart: Int, firstAEnd: Int,
    second: DoubleArray, secondBStart: Int, secondBEnd: Int,
): Boolean {
    val ax = first[firstAStart * 2]; val ay = first[firstAStart * 2 + 1]
    val bx = first[firstAEnd * 2]; val by = first[firstAEnd * 2 + 1]
    val cx = second[secondBStart * 2]; val cy = second[secondBStart * 2 + 1]
    val dx = second[secondBEnd * 2]; val dy = second[secondBEnd * 2 + 1]
    val bounds = max(min(ax, bx), min(cx, dx)) > min(max(ax, bx), max(cx, dx)) + 1e-12 ||
        max(min(ay, by), min(cy, dy)) > min(max(ay, by), max(cy, dy)) + 1e-12
    if (bounds) return false
    val firstC = highlightOrientation(ax, ay, bx, by, cx, cy)
    val firstD = highlightOrientation(ax, ay, bx, by, dx, dy)
    val secondA = highlightOrientation(cx, cy, dx, dy, ax, ay)
    val secondB = highlightOrientation(cx, cy, dx, dy, bx, by)
    val firstSign = highlightOrientationSign(firstC)
    val firstBSign = highlightOrientationSign(firstD)
    val secondSign = highlightOrientationSign(secondA)
    val secondBSign = highlightOrientationSign(secondB)
    val crossesInterior = (firstSign == 0 || firstBSign == 0 || firstSign != firstBSign) &&
        (secondSign == 0 || secondBSign == 0 || secondSign != secondBSign)
    return crossesInterior
}

private fun highlightOrientationSign(value: Double): Int =
    if (value > 1e-12) 1 else if (value < -1e-12) -1 else 0

/**
 * Twice the signed area of triangle abc. It is positive when c lies to the left of the direction
 * a→b.
 */
private fun highlightOrientation(
    ax: Double, ay: Double, bx: Double, by: Double, cx: Double, cy: Double,
): Double = (bx - ax) * (cy - ay) - (by - ay) * (cx - ax)

/**
 * Even-odd ray cast toward +x. The division is only reached when the edge straddles y, so
 * previousY never equals currentY there. Points exactly on an edge may land on either side.
 */
private fun pointInHighlightRing(
    x: Double,
    y: Double,
    ring: DoubleArray,
    cancellationCheck: () -> Unit,
): Boolean {
    var inside = false
    val count = ring.size / 2
    var previous = count - 1
    for (current in 0 until count) {
        if (current and HIGHLIGHT_CANCELLATION_CHECK_MASK == 0) cancellationCheck()
        val currentX = ring[current * 2]; val currentY = ring[current * 2 + 1]
        val previousX = ring[previous * 2]; val previousY = ring[previous * 2 + 1]
        if (((currentY > y) != (previousY > y)) &&
            (x < (previousX - currentX) * (y - currentY) / (previousY - currentY) + currentX)
        ) inside = !inside
        previous = current
    }
    return inside
}

/**
 * Outer points come first, then each hole. holeStarts holds vertex indices, not array offsets, so
 * a 5-point outer ring followed by one hole gives holeStarts = [5].
 */
private fun prepareHighlightPolygon(
    outer: DoubleArray,
    holes: List<DoubleArray>,
    cancellationCheck: () -> Unit,
): PreparedHighlightPolygon {
    cancellationCheck()
    val vertices = DoubleArray((outer.size / 2 + holes.sumOf { it.size / 2 }) * 2)
    val holeStarts = IntArray(holes.size)
    var vertexWriteOffset = 0
    outer.copyInto(vertices, vertexWriteOffset)
    vertexWriteOffset += outer.size
    holes.forEachIndexed { index, hole ->
        cancellationCheck()
        holeStarts[index] = vertexWriteOffset / 2
        hole.copyInto(vertices, vertexWriteOffset)
        vertexWriteOffset += hole.size
    }
    cancellationCheck()
    val triangles = Earcut.triangulate(vertices, holeStarts)
    cancellationCheck()
    // Earcut's output is read as index triples, so an empty result or a length that is not a
    // multiple of three counts as a failure.
    check(triangles.isNotEmpty() && triangles.size % 3 == 0) {
        "country highlight polygon could not be triangulated"
    }
    val deviation = earcutDeviation(vertices, holeStarts, triangles)
    check(deviation.isFinite() && deviation <= HIGHLIGHT_TRIANGULATION_MAX_DEVIATION) {
        "country highlight triangulation deviation $deviation exceeds 1.0E-7"
    }
    // Border rings are built from the unpacked rings, with the outer ring first and then the holes
    // in order.
    val borderRings = (listOf(outer) + holes).map { ring ->
        cancellationCheck()
        ring.highlightBorderRing(cancellationCheck)
    }
    return PreparedHighlightPolygon(vertices, holeStarts, triangles, borderRings)
}

/**
 * Douglas–Peucker simplification on the ring after projecting it to world coordinates at
 * zoomLevel, so maxScreenErrorPx is measured in those units. It returns the same array when it
 * removes nothing or would keep fewer than three points.
 */
private fun simplifyHighlightRing(
    coords: DoubleArray,
    zoomLevel: Double,
    maxScreenErrorPx: Double,
    cancellationCheck: () -> Unit,
): DoubleArray {
    cancellationCheck()
    val count = coords.size / 2
    if (count <= 3) return coords
    // The extra slot repeats the first point at index count, so the closed ring becomes one open
    // chain from 0 to count.
    val worldX = DoubleArray(count + 1)
    val worldY = DoubleArray(count + 1)
    for (index in 0 until count) {
        if (index and HIGHLIGHT_CANCELLATION_CHECK_MASK == 0) cancellationCheck()
        lnglatToWorldInto(
            coords[index * 2],
            highlightMercatorLatitude(coords[index * 2 + 1]),
            zoomLevel, worldX, worldY, index,
        )
    }
    worldX[count] = worldX[0]; worldY[count] = worldY[0]
    val keep = BooleanArray(count + 1)
    keep[0] = true; keep[count] = true
    // An explicit stack of index intervals is used instead of recursion. The intervals on the
    // stack never overlap, so at most count of them fit in these arrays.
    val stackStart = IntArray(count + 1)
    val stackEnd = IntArray(count + 1)
    var stackSize = 0
    stackStart[stackSize] = 0; stackEnd[stackSize++] = count
    val maxErrorSquared = maxScreenErrorPx * maxScreenErrorPx
    while (stackSize > 0) {
        cancellationCheck()
        val start = stackStart[--stackSize]
        val end = stackEnd[stackSize]
        var furthestIndex = -1
        // Starting from the squared limit means only points strictly beyond maxScreenErrorPx
        // become split points.
        var furthestDistanceSquared = maxErrorSquared
        for (index in start + 1 until end) {
            if (index and HIGHLIGHT_CANCELLATION_CHECK_MASK == 0) cancellationCheck()
            // The first interval runs from 0 to count, which are the same point, so this measures
            // plain distance from the first vertex; the first split point is therefore the vertex
            // farthest from it.
            val distance = squaredDistanceToSegment(
                worldX[index], worldY[index], worldX[start], worldY[start],
                worldX[end], worldY[end],
            )
            if (distance > furthestDistanceSquared) {
                furthestDistanceSquared = distance; furthestIndex = index
            }
        }
        if (furthestIndex >= 0) {
            keep[furthestIndex] = true
            stackStart[stackSize] = start; stackEnd[stackSize++] = furthestIndex
            stackStart[stackSize] = furthestIndex; stackEnd[stackSize++] = end
        }
    }
    val retained = (0 until count).count { keep[it] }
    // Keeping all points returns the original array, and the identity checks in
    // highlightTopologyIsPreserved rely on that.
    if (retained < 3 || retained == count) return coords
    val simplified = DoubleArray(retained * 2)
    var writeIndex = 0
    // The duplicate closing index count is never copied, so the output stays an open ring like its
    // input.
    for (index in 0 until count) if (keep[index]) {
        simplified[writeIndex++] = coords[index * 2]
        simplified[writeIndex++] = coords[index * 2 + 1]
    }
    return simplified
}

private fun squaredDistanceToSegment(
    px: Double,
    py: Double,
    ax: Double,
    ay: Double,
    bx: Double,
    by: Double,
): Double {
    val dx = bx - ax
    val dy = by - ay
    val lengthSquared = dx * dx + dy * dy
    // A zero-length segment degenerates to the distance from the single point.
    if (lengthSquared == 0.0) {
        val ox = px - ax
        val oy = py - ay
        return ox * ox + oy * oy
    }
    val t = (((px - ax) * dx + (py - ay) * dy) / lengthSquared).coerceIn(0.0, 1.0)
    val ox = px - (ax + t * dx)
    val oy = py - (ay + t * dy)
    return ox * ox + oy * oy
}

/**
 * Drops consecutive duplicate points and a closing point equal to the first, then requires three
 * distinct points. Each longitude is then moved by whole turns to within 180 of the previous one.
 * For example, 179 followed by -179 becomes 179, 181.
 */
private fun normalizeHighlightRing(source: PreparedRing, cancellationCheck: () -> Unit): DoubleArray {
    val unique = ArrayList<Pair<Double, Double>>()
    source.xs.indices.forEach { index ->
        if (index and HIGHLIGHT_CANCELLATION_CHECK_MASK == 0) cancellationCheck()
        val point = source.xs[index] to source.ys[index]
        if (unique.lastOrNull() != point) unique.add(point)
    }
    if (unique.size > 1 && unique.first() == unique.last()) unique.removeAt(unique.lastIndex)
    require(unique.size >= 3) { "country highlight ring must retain at least three distinct points" }
    val coords = DoubleArray(unique.size * 2)
    var previousLongitude = unique.first().first
    coords[0] = previousLongitude
    coords[1] = unique.first().second
    for (index in 1 until unique.size) {
        var longitude = unique[index].first
        while (longitude - previousLongitude > 180.0) longitude -= 360.0
        while (longitude - previousLongitude < -180.0) longitude += 360.0
        coords[index * 2] = longitude
        coords[index * 2 + 1] = unique[index].second
        previousLongitude = longitude
    }
    return coords
}

private fun DoubleArray.alignRingToLongitude(reference: Double): DoubleArray {
    // Shift by whole turns so the ring's mean longitude lies closest to the reference.
    val shift = rint((reference - meanLongitude()) / 360.0) * 360.0
    // When no shift is needed, the same array is returned instead of a copy.
    if (shift == 0.0) return this
    return DoubleArray(size) { index -> if (index % 2 == 0) this[index] + shift else this[index] }
}

private fun DoubleArray.meanLongitude(): Double {
    var total = 0.0
    for (index in indices step 2) total += this[index]
    return total / (size / 2)
}

/**
 * Cumulative edge lengths in coordinate units, including the closing edge. The array has count + 1
 * entries and its last entry is the perimeter. A unit square gives [0, 1, 2, 3, 4].
 */
private fun DoubleArray.highlightBorderRing(cancellationCheck: () -> Unit): HighlightBorderRing {
    val count = size / 2
    val distance = DoubleArray(count + 1)
    for (index in 1..count) {
        if (index and HIGHLIGHT_CANCELLATION_CHECK_MASK == 0) cancellationCheck()
        distance[index] = distance[index - 1] + hypot(
            this[(index % count) * 2] - this[(index - 1) * 2],
            this[(index % count) * 2 + 1] - this[(index - 1) * 2 + 1],
        )
    }
    return HighlightBorderRing(this, distance)
}
