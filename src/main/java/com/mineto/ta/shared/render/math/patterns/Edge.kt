package com.mineto.ta.shared.render.math.patterns

/**
 * One edge of the polygon scan-converted by [polygonFill]. [dx] is the change in x
 * per unit of y (`0.0` for horizontal edges, which [polygonFill] leaves out of its
 * edge table).
 */
internal class Edge(x0: Int, y0: Int, x1: Int, y1: Int) {
    val ymin: Int = minOf(y0, y1)
    val ymax: Int = maxOf(y0, y1)
    /**
     * Horizontal edges get 0.0 instead of dividing by zero. For example, (14,0) to (8,6) gives dx
     * = -6/6 = -1.0.
     */
    val dx: Double = if (y0 == y1) 0.0 else (x1 - x0).toDouble() / (y1 - y0).toDouble()
    private val x0anchor: Int = x0
    private val y0anchor: Int = y0

    /** x-intercept of this edge at scanline [y]. */
    fun xAt(y: Int): Double = (y - y0anchor) * dx + x0anchor
}
