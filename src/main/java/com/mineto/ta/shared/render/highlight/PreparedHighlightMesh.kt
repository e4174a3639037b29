/*
 * Holds prepared polygons with one full-resolution flag each, all true by default; the flags are
 * copied and must match the polygon count.
 */
package com.mineto.ta.shared.render.highlight

class PreparedHighlightMesh internal constructor(
    val polygons: List<PreparedHighlightPolygon>,
    val fallbackPolygonCount: Int = 0,
    fullResolutionPolygons: BooleanArray = BooleanArray(polygons.size) { true },
) {
    private val fullResolution = fullResolutionPolygons.copyOf()

    init {
        require(fullResolution.size == polygons.size) {
            "highlight mesh resolution metadata must match its polygon inventory"
        }
    }

    // Counted on every read; simplified is the remainder, so 5 polygons with 3 flags set give 2.
    val fullResolutionPolygonCount: Int get() = fullResolution.count { it }
    val simplifiedPolygonCount: Int get() = polygons.size - fullResolutionPolygonCount
    internal fun isFullResolution(index: Int): Boolean = fullResolution[index]
}
