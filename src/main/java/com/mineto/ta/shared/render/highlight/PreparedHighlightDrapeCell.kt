/*
 * Wraps a copied flat longitude/latitude vertex array, two doubles per vertex, with its bounds and
 * globe bounds.
 */
package com.mineto.ta.shared.render.highlight

class PreparedHighlightDrapeCell(
    val bounds: HighlightBounds,
    vertices: DoubleArray,
) {
    private val coordinates = vertices.copyOf()
    val globeBounds = PreparedHighlightGlobeBounds(bounds)

    init {
        // Three vertices of two doubles make six values per triangle, so 12 values pass as two
        // triangles with vertexCount 6.
        require(coordinates.size >= 6 && coordinates.size % 6 == 0) {
            "a highlight drape cell must contain complete longitude/latitude triangles"
        }
    }

    val vertexCount: Int get() = coordinates.size / 2
    fun longitude(index: Int): Double = coordinates[index * 2]
    fun latitude(index: Int): Double = coordinates[index * 2 + 1]
    internal fun copyCoordinates(): DoubleArray = coordinates.copyOf()
}
