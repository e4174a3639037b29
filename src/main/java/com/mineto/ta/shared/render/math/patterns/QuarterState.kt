package com.mineto.ta.shared.render.math.patterns

/**
 * Resumable iteration over the outline points of one ellipse quadrant, pulled one
 * point at a time through [next]. Each step tries `(cx, cy+2)` first, then the
 * diagonal `(cx-2, cy+2)` and the horizontal `(cx-2, cy)`, keeping whichever has
 * the smallest ellipse error ([delta]).
 */
internal class QuarterState(private val a: Int, b0: Int) {
    /**
     * These are Long because a2 * b2 already overflows Int at a = b = 300.
     */
    private val a2: Long = a.toLong() * a
    private val b2: Long = b0.toLong() * b0
    private val a2b2: Long = a2 * b2

    private var cx: Int = a
    /**
     * Coordinates are doubled. Starting y at b0's parity and stepping by 2 keeps y on the same
     * parity as the end row ey.
     */
    private var cy: Int = b0.mod(2)
    private val ex: Int = a.mod(2)
    private val ey: Int = b0
    var finished: Boolean = a < 0 || b0 < 0

    private fun delta(x: Long, y: Long): Long = kotlin.math.abs(a2 * y * y + b2 * x * x - a2b2)

    /** Next point of this quadrant as `(x, y)`, or null once done. */
    fun next(): Pair<Int, Int>? {
        if (finished) return null
        val x = cx
        val y = cy
        if (cx == ex && cy == ey) {
            finished = true
            return x to y
        }
        var bx = cx
        var dy = cy + 2
        var d = delta(bx.toLong(), dy.toLong())
        if (cx > 1) {
            // diagonal
            var od = delta((cx - 2).toLong(), (cy + 2).toLong())
            // The comparison is strict, so on a tie the earlier candidate wins.
            if (d > od) { bx = cx - 2; dy = cy + 2; d = od }
            // horizontal
            od = delta((cx - 2).toLong(), cy.toLong())
            if (d > od) { bx = cx - 2; dy = cy }
        }
        cx = bx; cy = dy
        return x to y
    }
}
