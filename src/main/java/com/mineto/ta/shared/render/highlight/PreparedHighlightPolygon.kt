package com.mineto.ta.shared.render.highlight

/** Flattened polygon geometry: interleaved x/y vertices, hole indices, fill indices and border rings. */
class PreparedHighlightPolygon(
    val vertices: DoubleArray,
    val holeIndices: IntArray,
    val fillIndices: IntArray,
    val borderRings: List<HighlightBorderRing>,
) {
    /**
     * Vertices are x/y pairs; an odd trailing value is dropped by the integer division.
     */
    val vertexCount: Int get() = vertices.size / 2
}
