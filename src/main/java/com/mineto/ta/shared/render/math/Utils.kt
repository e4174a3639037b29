package com.mineto.ta.shared.render.math

import kotlin.math.sqrt

/**
 * This squares its inputs directly, so very large inputs overflow to infinity, which
 * kotlin.math.hypot avoids by scaling.
 */
fun hypot(a: Double, b: Double): Double = sqrt(a * a + b * b)

/**
 * Sutherland–Hodgman clip of a CLOSED polygon [polygon] against the half-plane
 * `a·x + b·y + c ≥ 0`, keeping only the portion inside it.
 */
internal fun clipHalfPlane(
    polygon: List<Pair<Double, Double>>, a: Double, b: Double, c: Double,
): List<Pair<Double, Double>> {
    if (polygon.isEmpty()) return polygon
    val out = mutableListOf<Pair<Double, Double>>()
    fun inside(x: Double, y: Double) = a * x + b * y + c >= 0.0
    for (i in polygon.indices) {
        val (px, py) = polygon[i]
        // The index wraps so that the closing edge from the last vertex back to the first is
        // clipped too.
        val (qx, qy) = polygon[(i + 1) % polygon.size]
        val ip = inside(px, py)
        val iq = inside(qx, qy)
        // A vertex lying exactly on the line counts as inside.
        if (ip) out += px to py
        if (ip != iq) {
            // The endpoints lie on opposite sides of the line, so
            // t = dp / (dp − dq) is the crossing fraction along the edge.
            val dp = a * px + b * py + c
            val dq = a * qx + b * qy + c
            // One side is ≥ 0 and the other < 0, so dp − dq is never zero. For example, dp = 2 and
            // dq = −1 give t = 2/3.
            val t = dp / (dp - dq)
            out += (px + t * (qx - px)) to (py + t * (qy - py))
        }
    }
    return out
}

/** Array form of [clipHalfPlane]; returns the number of vertices written to the outputs. */
internal fun clipHalfPlaneInto(sourceXs: DoubleArray, sourceYs: DoubleArray, sourceCount: Int, outputXs: DoubleArray, outputYs: DoubleArray, a: Double, b: Double, c: Double): Int {
    require(sourceCount in 0..minOf(sourceXs.size, sourceYs.size)) { "half-plane source count is outside its coordinate storage" }
    // Capacity is checked once, for sourceCount + 1 vertices, which is the most one half-plane cut
    // of a convex polygon yields. Later writes are not checked again.
    require(outputXs.size >= sourceCount + 1 && outputYs.size >= sourceCount + 1) { "half-plane output needs capacity for at least ${sourceCount + 1} vertices" }
    // This return must come before the modulo below, which would divide by zero.
    if (sourceCount == 0) return 0
    var outputCount = 0
    for (index in 0 until sourceCount) {
        val next = (index + 1) % sourceCount
        val px = sourceXs[index]
        val py = sourceYs[index]
        val qx = sourceXs[next]
        val qy = sourceYs[next]
        val planeP = a * px + b * py + c
        val planeQ = a * qx + b * qy + c
        // This uses the same ≥ 0 rule as clipHalfPlane, so both forms keep the same vertices.
        if (planeP >= 0.0) {
            outputXs[outputCount] = px
            outputYs[outputCount] = py
            outputCount++
        }
        if ((planeP >= 0.0) != (planeQ >= 0.0)) {
            val t = planeP / (planeP - planeQ)
            outputXs[outputCount] = px + t * (qx - px)
            outputYs[outputCount] = py + t * (qy - py)
            outputCount++
        }
    }
    return outputCount
}
