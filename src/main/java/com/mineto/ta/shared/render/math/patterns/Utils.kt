package com.mineto.ta.shared.render.math.patterns

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

/** Rounds to the nearest Int, ties away from zero. */
private fun roundUp(f: Double): Int = if (f >= 0) floor(f + 0.5).toInt() else -floor(abs(f) + 0.5).toInt()

/** Rounds to the nearest Int, ties toward zero. */
private fun roundDown(f: Double): Int = if (f >= 0) ceil(f - 0.5).toInt() else -ceil(abs(f) - 0.5).toInt()

/** Rounds to the nearest Int, ties away from zero. */
private fun roundHalfAwayFromZero(f: Double): Int = if (f >= 0) floor(f + 0.5).toInt() else ceil(f - 0.5).toInt()

/**
 * Scanline fill of a polygon, as a set of `(row, col)` cells clipped to
 * [width] x [height]. The polygon is closed automatically if the last vertex
 * differs from the first.
 */
fun polygonFill(width: Int, height: Int, vertices: List<Pair<Double, Double>>): Set<Pair<Int, Int>> {
    val ixy = vertices.map { (x, y) -> x.toInt() to y.toInt() } // vertices are truncated to whole pixels
    val n = ixy.size
    val edges = ArrayList<Edge>()
    for (i in 0 until n - 1) {
        val (x0, y0) = ixy[i]
        val (x1, y1) = ixy[i + 1]
        edges.add(Edge(x0, y0, x1, y1))
    }
    // This adds the closing edge. At least one vertex is needed, since an empty list makes ixy[n -
    // 1] throw.
    if (ixy[n - 1] != ixy[0]) {
        val (x0, y0) = ixy[n - 1]
        val (x1, y1) = ixy[0]
        edges.add(Edge(x0, y0, x1, y1))
    }

    var yminAll = height - 1
    var ymaxAll = 0
    val edgeTable = ArrayList<Edge>()
    for (e in edges) {
        yminAll = minOf(yminAll, e.ymin)
        ymaxAll = maxOf(ymaxAll, e.ymax)
        if (e.ymin != e.ymax) edgeTable.add(e)
    }
    yminAll = maxOf(yminAll, 0)
    ymaxAll = minOf(ymaxAll, height)

    val filled = LinkedHashSet<Pair<Int, Int>>()
    for (y in yminAll..ymaxAll) {
        val xx = ArrayList<Double>()

        for ((i, e) in edgeTable.withIndex()) {
            val ymin = e.ymin
            if (y > e.ymax || ymin > y) continue
            xx.add(e.xAt(y))
            // An edge ending on this row adds its intercept twice, except on the last scanned row.
            if (y == e.ymax && y < ymaxAll) xx.add(xx.last())
            else if ((y == e.ymin || y == e.ymax) && e.dx != 0.0) {
                // Where two sloped edges meet at a vertex on this scanline, nudge the
                // intercept past the neighbouring rows' intercepts.
                for (e2 in edgeTable.subList(0, i)) {
                    if ((y == e2.ymin || y == e2.ymax) && e2.dx != 0.0) {
                        if (roundHalfAwayFromZero(xx.last()) == roundHalfAwayFromZero(e2.xAt(y))) {
                            // An edge ending here is compared on the row before; an edge starting
                            // here is compared on the row after.
                            val off = if (y == e.ymax) -1 else 1
                            val o1 = e.xAt(y + off)
                            val o2 = if (e2.ymin <= y + off && y + off <= e2.ymax) e2.xAt(y + off) else break
                            // The intercept moves only when it lies more than a pixel beyond both
                            // neighbours; it is then placed one pixel past the farther one.
                            if (xx.last() > o1 + 1 && xx.last() > o2 + 1) {
                                xx[xx.size - 1] = (roundHalfAwayFromZero(maxOf(o1, o2)) + 1).toDouble()
                            } else if (xx.last() < o1 - 1 && xx.last() < o2 - 1) {
                                xx[xx.size - 1] = (roundHalfAwayFromZero(minOf(o1, o2)) - 1).toDouble()
                            }
                            break
                        }
                    }
                }
            }
        }
        // Sorted intercepts pair up as (0,1), (2,3) and so on; a leftover odd one is ignored.
        xx.sort()
        for (i in 1 until xx.size step 2) {
            // The start rounds ties away from zero and the end rounds ties toward zero, so (2.5,
            // 5.5) fills columns 3..5.
            val xStart = roundUp(xx[i - 1])
            val xEnd = roundDown(xx[i])
            for (x in xStart..xEnd) {
                if (x in 0 until width && y in 0 until height) filled.add(y to x)
            }
        }
    }
    return filled
}

/**
 * Horizontal spans `(xStart, y, xEnd)` of an ellipse ring with semi-axes [a], [b]
 * (in doubled coordinates centred on the origin) and ring thickness [width],
 * covering all four quadrants. The spans lie between the outer outline and an
 * inner outline shrunk by `2 * (width - 1)`.
 */
fun ellipseSpans(a: Int, b: Int, width: Int): List<Triple<Int, Int, Int>> {
    val leftmost = a.mod(2)
    val outer = QuarterState(a, b)
    val first = outer.next() ?: return emptyList()
    if (width < 1) return emptyList()
    var finished = false
    var pr = first.first
    var py = first.second
    // Both inner semi-axes shrink by 2 * (width - 1) doubled units, which is width - 1 pixels.
    val inner = QuarterState(a - 2 * (width - 1), b - 2 * (width - 1))
    var pl = leftmost
    val spans = ArrayList<Triple<Int, Int, Int>>()
    val buf = ArrayDeque<Triple<Int, Int, Int>>()
    while (true) {
        if (buf.isEmpty()) {
            if (finished) return spans
            val y = py
            var l = pl
            val r = pr
            // advance the outer outline past this row
            var next = outer.next()
            // x falls along the outline, so pr keeps the first, outermost x of the next row.
            while (next != null && next.second <= y) {
                next = outer.next()
            }
            if (next == null) {
                finished = true
            } else {
                pr = next.first
                py = next.second
            }
            // advance the inner outline past this row, keeping its last x on the row
            var nextInner = inner.next()
            // l ends as the last, innermost x the inner outline has on this row.
            while (nextInner != null && nextInner.second <= y) {
                l = nextInner.first
                nextInner = inner.next()
            }
            pl = nextInner?.first ?: leftmost
            // When l is 0, the left span -r..0 already covers the centre column, so the right span
            // starts at 2. Row 0 comes only from the -y spans.
            if ((l > 0 || l < r) && y > 0) {
                buf.addLast(Triple(if (l == 0) 2 else l, y, r))
            }
            if (y > 0) {
                buf.addLast(Triple(-r, y, -l))
            }
            if (l > 0 || l < r) {
                buf.addLast(Triple(if (l == 0) 2 else l, -y, r))
            }
            buf.addLast(Triple(-r, -y, -l))
        }
        spans.add(buf.removeLast())
    }
}

/**
 * Filled ellipse in the inclusive bbox, as a `(row, col)` set. Returns an empty
 * set for an inverted bbox.
 */
fun ellipseFill(x0: Int, y0: Int, x1: Int, y1: Int): Set<Pair<Int, Int>> {
    val a = x1 - x0
    val b = y1 - y0
    if (a < 0 || b < 0) return emptySet()
    val filled = LinkedHashSet<Pair<Int, Int>>()
    // A ring width of a + b makes the inner axes negative (a = b = 12 gives -34), so each span
    // reaches the centre and the ellipse is solid.
    for ((sx0, sy, sx1) in ellipseSpans(a, b, a + b)) {
        // x values share a's parity and y values share b's, so these halvings are exact. sx = -a
        // maps to x0 and sx = a maps to x1.
        val py = y0 + (sy + b) / 2
        for (px in (x0 + (sx0 + a) / 2)..(x0 + (sx1 + a) / 2)) filled.add(py to px)
    }
    return filled
}

/**
 * Half of a filled circle in the inclusive, square bbox, cut along the vertical
 * centre line:
 *   - `keepRightHalf = false`: the left half.
 *   - `keepRightHalf = true`:  the right half.
 */
fun halfEllipseFill(x0: Int, y0: Int, x1: Int, y1: Int, keepRightHalf: Boolean): Set<Pair<Int, Int>> {
    val a = x1 - x0
    val b = y1 - y0
    check(a == b) {
        "halfEllipseFill assumes a square bbox (rounded_rectangle's corner caps are always circular for this port's fixed shape set); got a=$a b=$b"
    }
    val filled = LinkedHashSet<Pair<Int, Int>>()
    for ((sx0, sy, sx1) in ellipseSpans(a, b, a + b)) {
        // Clipping at doubled x = 0 keeps the centre column in both halves.
        val (cx0, cx1) = if (keepRightHalf) maxOf(sx0, 0) to sx1 else sx0 to minOf(sx1, 0)
        if (cx0 > cx1) continue
        val py = y0 + (sy + b) / 2
        for (px in (x0 + (cx0 + a) / 2)..(x0 + (cx1 + a) / 2)) filled.add(py to px)
    }
    return filled
}

/** Filled rectangle, inclusive bbox. */
fun rectangleFill(x0: Int, y0: Int, x1: Int, y1: Int): Set<Pair<Int, Int>> {
    val filled = LinkedHashSet<Pair<Int, Int>>()
    for (py in y0..y1) for (px in x0..x1) filled.add(py to px)
    return filled
}

/**
 * Filled rounded rectangle whose corner diameter spans the full height, as a
 * `(row, col)` set: two half circles joined by a rectangle. Any other rounded
 * rectangle shape is rejected.
 */
fun roundedRectangleFillFullY(x0f: Double, y0f: Double, x1f: Double, y1f: Double, radius: Double): Set<Pair<Int, Int>> {
    // At scale 1, DASHED gives min(12, 6, 6) = 6. That diameter equals the height, so fullY holds
    // and r = 3.
    val dOriginal = minOf(x1f - x0f, minOf(y1f - y0f, radius * 2))
    val x0 = pyRound(x0f)
    val y0 = pyRound(y0f)
    val x1 = pyRound(x1f)
    val y1 = pyRound(y1f)
    val fullX = dOriginal >= (x1 - x0 - 1)
    val dAfterX = if (fullX) (x1 - x0).toDouble() else dOriginal
    val fullY = dAfterX >= (y1 - y0 - 1)
    val d = if (fullY) (y1 - y0).toDouble() else dAfterX
    check(!(fullX && fullY)) { "roundedRectangleFillFullY: all corners joined into a circle -- unsupported (unreached for this port's fixed DASHED dims)" }
    check(!fullX) { "roundedRectangleFillFullY: full_x branch unsupported (unreached for this port's fixed DASHED dims)" }
    check(d != 0.0) { "roundedRectangleFillFullY: zero-radius plain-rectangle branch unsupported (unreached for this port's fixed DASHED dims)" }
    check(fullY) { "roundedRectangleFillFullY: expected the full_y branch (height == 2*radius); d=$d height=${y1 - y0}" }

    val dInt = d.toInt()
    val r = dInt / 2
    val filled = LinkedHashSet<Pair<Int, Int>>()
    filled += halfEllipseFill(x0, y0, x0 + dInt, y0 + dInt, keepRightHalf = false)
    filled += halfEllipseFill(x1 - dInt, y0, x1, y0 + dInt, keepRightHalf = true)
    // Only emit the middle strip when it is non-empty.
    if (x1 - r - 1 >= x0 + r + 1) {
        // At scale 1 this strip fills columns 6..10, between caps covering 2..5 and 11..14.
        filled += rectangleFill(x0 + r + 1, y0, x1 - r - 1, y1)
    }
    return filled
}

/** Rounds ties to even, so `pyRound(0.5) == 0`. */
private fun pyRound(f: Double): Int = kotlin.math.round(f).toInt()
