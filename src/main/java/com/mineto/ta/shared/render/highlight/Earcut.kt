/*
 * Triangulates polygons with holes through earcut4j and measures how far a triangulation's total
 * area strays from the polygon's own area. Coordinates are flat x,y pairs and hole starts are
 * vertex indices, so array offsets are twice those values.
 */
package com.mineto.ta.shared.render.highlight

import kotlin.math.abs

/**
 * Returns the relative gap between triangle area and polygon area, where polygon area is the outer
 * ring minus each hole. Both sums are doubled areas, so the factor cancels: a polygon of 2.0 with
 * triangles totalling 2.02 gives 0.01.
 */
internal fun earcutDeviation(
    data: DoubleArray,
    holeIndices: IntArray,
    triangles: IntArray,
): Double {
    val outerEnd = if (holeIndices.isNotEmpty()) holeIndices[0] * 2 else data.size
    var polygonArea = abs(earcutSignedArea(data, 0, outerEnd))
    for (hole in holeIndices.indices) {
        val start = holeIndices[hole] * 2
        val end =
            if (hole < holeIndices.lastIndex) {
                holeIndices[hole + 1] * 2
            } else {
                data.size
            }
        polygonArea -= abs(earcutSignedArea(data, start, end))
    }
    var triangleArea = 0.0
    for (index in 0..triangles.lastIndex step 3) {
        val first = triangles[index] * 2
        val second = triangles[index + 1] * 2
        val third = triangles[index + 2] * 2
        triangleArea +=
            abs(
                (data[first] - data[third]) * (data[second + 1] - data[first + 1]) -
                    (data[first] - data[second]) * (data[third + 1] - data[first + 1]),
            )
    }
    return if (polygonArea == 0.0 && triangleArea == 0.0) {
        0.0
    } else {
        abs((triangleArea - polygonArea) / polygonArea)
    }
}

private fun earcutSignedArea(
    data: DoubleArray,
    start: Int,
    end: Int,
): Double {
    var sum = 0.0
    // Starting previous at the last vertex includes the closing edge from the last point back to
    // the first.
    var previous = end - 2
    var index = start
    while (index < end) {
        sum += (data[previous] - data[index]) * (data[index + 1] + data[previous + 1])
        previous = index
        index += 2
    }
    return sum
}

/** Ear-clipping triangulation of x,y pairs; holeStarts are vertex indices. Backed by earcut4j. */
internal object Earcut {
    /**
     * Returns three vertex indices per triangle; an empty holeStarts is passed on as null.
     */
    fun triangulate(data: DoubleArray, holeStarts: IntArray): IntArray =
        earcut4j.Earcut.earcut(data, holeStarts.takeIf { it.isNotEmpty() }, 2).toIntArray()
}
