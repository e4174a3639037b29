package com.mineto.ta.shared.render.math.tiles

import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.TILE_SIZE
import com.mineto.ta.shared.render.math.lnglatToWorld
import com.mineto.ta.shared.render.math.worldSize
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

/** The world wraps every 360° of lng, so up to a few copies of the tile grid can be on screen. */
private const val MAX_WORLD_COPIES = 3

/**
 * The tile range spanned by the camera's ground footprint (see [Camera.groundFootprint]) and
 * its look-at point at grid zoom [zf], padded by one tile on every side. Rows are clamped to
 * the grid; longitude is NOT wrapped or clamped here, so the range stays anchored at the
 * camera's longitude.
 */
fun footprintTileRange(camera: Camera, zf: Int): FootprintTileRange {
    val (cx, cy) = lnglatToWorld(camera.lng, camera.lat, camera.zoom)
    // The look-at point is included so the range covers it even when the footprint misses it.
    val points = camera.groundFootprint() + listOf(cx to cy)
    val factor = worldSize(zf) / worldSize(camera.zoom)
    val xs = points.map { it.first * factor }
    val ys = points.map { it.second * factor }
    // The 2 × 256 pad is one 512-unit tile, so a point at x = 1000 gives minX = floor(488 / 512) =
    // 0.
    val minX = xs.min() - 2 * 256.0
    val maxX = xs.max() + 2 * 256.0
    val minY = ys.min() - 2 * 256.0
    val maxY = ys.max() + 2 * 256.0
    // n tiles per side at zoom zf, so the last valid row is n - 1.
    val n = 1 shl zf
    return FootprintTileRange(
        minX = floor(minX / TILE_SIZE).toInt(),
        maxX = floor(maxX / TILE_SIZE).toInt(),
        // y is clamped globally (the poles are a hard edge); x deliberately is NOT.
        minY = maxOf(0, floor(minY / TILE_SIZE).toInt()),
        maxY = minOf(n - 1, floor(maxY / TILE_SIZE).toInt()),
    )
}

/** The camera's ground point (look-at) in [zf]-grid world coordinates. */
fun cameraGroundPoint(camera: Camera, zf: Int): Pair<Double, Double> {
    val factor = worldSize(zf) / worldSize(camera.zoom)
    val (cx, cy) = lnglatToWorld(camera.lng, camera.lat, camera.zoom)
    return (cx * factor) to (cy * factor)
}

/**
 * The camera's ground footprint projected to the [zf] grid, as a convex polygon; the
 * camera's ground point is added as a vertex so it is guaranteed to lie inside.
 */
fun footprintPolygon(camera: Camera, zf: Int): List<Pair<Double, Double>> {
    val factor = worldSize(zf) / worldSize(camera.zoom)
    val footprint = camera.groundFootprint()
        .map { (x, y) -> (x * factor) to (y * factor) }
    return convexHull(footprint + listOf(cameraGroundPoint(camera, zf)))
}

/**
 * Default cap on the number of tiles placed per frame ([footprintTileRange] itself never
 * clamps x).
 */
const val MAX_TILES_PER_FRAME = 1280

/**
 * The tiles to draw this frame as `(x, y)` placements in scan order: the footprint polygon
 * walked row by row, with x left unwrapped. When the footprint holds more than
 * [maxTilesPerFrame] tiles, only the ones nearest the camera's ground point are kept.
 */
fun visibleTilePlacements(camera: Camera, zf: Int, maxTilesPerFrame: Int = MAX_TILES_PER_FRAME): List<Pair<Int, Int>> {
    val spans = rowColumnSpans(camera, zf)
    val total = spans.sumOf { (_, minX, maxX) -> maxX - minX + 1 }
    val kept = if (total <= maxTilesPerFrame) spans else nearestFirstSpans(camera, zf, spans, maxTilesPerFrame)
    return kept.flatMap { (y, minX, maxX) -> (minX..maxX).map { shownX -> shownX to y } }
}

/**
 * The placements of [visibleTilePlacements] collapsed to base tile keys `(x mod n, y)`,
 * deduplicated in order.
 */
fun visibleTileKeys(camera: Camera, zf: Int, maxTilesPerFrame: Int = MAX_TILES_PER_FRAME): List<Pair<Int, Int>> {
    val n = 1 shl zf
    // toSet keeps first-seen order, so scan order survives deduplication.
    return visibleTilePlacements(camera, zf, maxTilesPerFrame)
        .map { (x, y) -> positiveMod(x, n) to y }
        .toSet()
        .toList()
}

private data class RowColumnSpan(val y: Int, val minX: Int, val maxX: Int)

/**
 * Scans tile rows through the convex footprint polygon, emitting one span per row clipped
 * to ±[MAX_WORLD_COPIES] worlds of the camera's x.
 */
private fun rowColumnSpans(camera: Camera, zf: Int): List<RowColumnSpan> {
    val range = footprintTileRange(camera, zf)
    /**
     * The range is empty when the padded footprint lies wholly above or below the grid.
     */
    if (range.maxY < range.minY) return emptyList()
    val polygon = footprintPolygon(camera, zf)
    if (polygon.isEmpty()) return emptyList()
    val tile = TILE_SIZE
    /**
     * This limits x to three worlds either side of the camera, e.g. zf = 2 gives n = 4 and ±12
     * tiles.
     */
    val limit = MAX_WORLD_COPIES * (1 shl zf)
    val centreX = floor(cameraGroundPoint(camera, zf).first / tile).toInt()
    return (range.minY..range.maxY).mapNotNull { y ->
        val x = xSpanInBand(polygon, y * tile, (y + 1) * tile) ?: return@mapNotNull null
        // floor keeps tiles left of x = 0 negative (-0.5 becomes -1), so positiveMod can wrap them
        // later.
        val minX = maxOf(floor(x.first / tile).toInt(), centreX - limit)
        val maxX = minOf(floor(x.second / tile).toInt(), centreX + limit)
        if (maxX < minX) null else RowColumnSpan(y, minX, maxX)
    }
}

/**
 * The x-extent of [polygon]'s edges within the horizontal band `yLow..yHigh`, or null when
 * they miss. Each edge is clipped to the band by its parameter, limited to [0,1].
 */
private fun xSpanInBand(polygon: List<Pair<Double, Double>>, yLow: Double, yHigh: Double): Pair<Double, Double>? {
    var low: Double? = null
    var high: Double? = null
    fun include(x: Double) {
        low = if (low == null || x < low!!) x else low
        high = if (high == null || x > high!!) x else high
    }
    for (i in polygon.indices) {
        val (x1, y1) = polygon[i]
        val (x2, y2) = polygon[(i + 1) % polygon.size]
        val tolo: Double
        val tohi: Double
        if (y1 == y2) {
            // The band is inclusive, so an edge lying exactly on a tile boundary counts for both
            // adjacent rows.
            if (y1 !in yLow..yHigh) continue // horizontal edge outside the band
            tolo = 0.0
            tohi = 1.0
        } else {
            val ta = (yLow - y1) / (y2 - y1)
            val tb = (yHigh - y1) / (y2 - y1)
            // ta and tb may come in either order, and clamping to [0,1] keeps the clipped piece
            // within the edge.
            tolo = max(0.0, min(ta, tb))
            tohi = min(1.0, max(ta, tb))
            if (tolo > tohi) continue // segment outside the band
        }
        // For a convex polygon, the ends of the clipped edges bound its cross-section in the band.
        for (t in doubleArrayOf(tolo, tohi)) include(x1 + t * (x2 - x1))
    }
    return low?.let { l -> high?.let { h -> l to h } }
}

/** Keeps the [maxTilesPerFrame] tiles of [spans] nearest the camera's ground point and
 *  splits each span into the runs of kept tiles. */
private fun nearestFirstSpans(
    camera: Camera,
    zf: Int,
    spans: List<RowColumnSpan>,
    maxTilesPerFrame: Int,
): List<RowColumnSpan> {
    val (gx, gy) = cameraGroundPoint(camera, zf)
    val tile = TILE_SIZE
    fun distance(item: Pair<Int, Int>): Triple<Double, Int, Int> {
        val (cx, cy) = item
        // Distance is measured from the tile centre, which is half a tile in from its corner.
        val dx = (cx + 0.5) * tile - gx
        val dy = (cy + 0.5) * tile - gy
        return Triple(dx * dx + dy * dy, cy, cx)
    }
    val all = spans.flatMap { (y, minX, maxX) -> (minX..maxX).map { shownX -> shownX to y } }
    // Squared distance first, then row-major scan order for deterministic ties.
    val ranked = all.sortedWith(
        compareBy<Pair<Int, Int>> { distance(it).first }
            .thenBy { distance(it).second }
            .thenBy { distance(it).third },
    )
    // A hash set gives constant-time membership tests in the per-tile loop below.
    val kept = ranked.take(maxTilesPerFrame).toHashSet()
    // Re-runify each span by consecutive kept x-values.
    val out = mutableListOf<RowColumnSpan>()
    for ((y, minX, maxX) in spans) {
        val run = mutableListOf<Int>()
        for (x in minX..maxX) {
            // A dropped tile ends the current run, so one row can split into several spans.
            if ((x to y) in kept) run += x else if (run.isNotEmpty()) {
                out += RowColumnSpan(y, run.first(), run.last())
                run.clear()
            }
        }
        if (run.isNotEmpty()) out += RowColumnSpan(y, run.first(), run.last())
    }
    return out
}

/** Andrew's monotone chain: the convex hull of the points, collinear vertices dropped. */
private fun convexHull(points: List<Pair<Double, Double>>): List<Pair<Double, Double>> {
    // Duplicates are removed first, since a repeated point would give a zero cross product.
    val p = points.distinct().sortedWith(compareBy({ it.first }, { it.second }))
    // Zero, one or two points are already their own hull.
    if (p.size <= 2) return p
    fun cross(o: Pair<Double, Double>, a: Pair<Double, Double>, b: Pair<Double, Double>) =
        (a.first - o.first) * (b.second - o.second) - (a.second - o.second) * (b.first - o.first)
    val lower = mutableListOf<Pair<Double, Double>>()
    for (pt in p) {
        // A cross product of zero or less pops the last vertex, which also drops collinear points.
        while (lower.size >= 2 && cross(lower[lower.size - 2], lower.last(), pt) <= 0.0) lower.removeAt(lower.size - 1)
        lower.add(pt)
    }
    val upper = mutableListOf<Pair<Double, Double>>()
    for (pt in p.asReversed()) {
        while (upper.size >= 2 && cross(upper[upper.size - 2], upper.last(), pt) <= 0.0) upper.removeAt(upper.size - 1)
        upper.add(pt)
    }
    // Each chain ends at the start of the other, so the last point of each is dropped to avoid
    // repeats.
    return lower.dropLast(1) + upper.dropLast(1)
}
