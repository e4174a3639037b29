/*
 * Interns the vertex coordinates of drape cells and border segments into shared longitude and
 * latitude arrays, and stores an index into them for each cell vertex and each border point. The
 * constructor copies both lists, then walks cells first and border segments second, so coordinate
 * indices are assigned in that first-seen order. Any exception thrown by the cancellation callback
 * during this walk propagates out of the constructor. Two plane bounds indexes, built from cell
 * and segment bounds, serve the candidate lookups.
 */
package com.mineto.ta.shared.render.highlight

class PreparedHighlightDrapeMesh(
    cells: List<PreparedHighlightDrapeCell>,
    borderSegments: List<PreparedHighlightBorderSegment>,
    cancellationCheck: () -> Unit = {},
) {
    val cells = cells.toList()
    val borderSegments = borderSegments.toList()

    // Coordinates shared by cells and border segments are stored once.
    // Interning uses raw bits so values are kept exactly; signed zeros and
    // distinct NaNs get separate entries.
    private val longitudes: DoubleArray
    private val latitudes: DoubleArray
    private val cellCoordinateIndices: Array<IntArray>
    private val borderCoordinateIndices: IntArray

    init {
        // This map is shared by both passes, so a border point equal to a cell vertex reuses that
        // vertex's index.
        val indexByCoordinate = LinkedHashMap<HighlightCoordinateKey, Int>()
        val stagedLongitudes = ArrayList<Double>()
        val stagedLatitudes = ArrayList<Double>()
        // The cancellation check runs once per cell before its vertices are interned, and each row
        // keeps the cell's vertex order.
        cellCoordinateIndices = Array(this.cells.size) { cellIndex ->
            cancellationCheck()
            val cell = this.cells[cellIndex]
            IntArray(cell.vertexCount) { vertex ->
                coordinateIndex(
                    indexByCoordinate,
                    stagedLongitudes,
                    stagedLatitudes,
                    cell.longitude(vertex),
                    cell.latitude(vertex),
                )
            }
        }
        // Each segment has four slots in the order before-A, A, B, after-B, at segmentIndex * 4 +
        // point, so segment 2's point B is slot 10.
        borderCoordinateIndices = IntArray(this.borderSegments.size * 4) { index ->
            // Cancellation is checked once every 256 segments.
            if (index % 4 == 0 && ((index / 4) and HIGHLIGHT_CANCELLATION_CHECK_MASK) == 0) cancellationCheck()
            val segment = this.borderSegments[index / 4]
            when (index % 4) {
                0 -> coordinateIndex(indexByCoordinate, stagedLongitudes, stagedLatitudes, segment.longitudeBeforeA, segment.latitudeBeforeA)
                1 -> coordinateIndex(indexByCoordinate, stagedLongitudes, stagedLatitudes, segment.longitudeA, segment.latitudeA)
                2 -> coordinateIndex(indexByCoordinate, stagedLongitudes, stagedLatitudes, segment.longitudeB, segment.latitudeB)
                else -> coordinateIndex(indexByCoordinate, stagedLongitudes, stagedLatitudes, segment.longitudeAfterB, segment.latitudeAfterB)
            }
        }
        // The staged lists become arrays only after both passes, so their size is the number of
        // distinct coordinate pairs.
        longitudes = stagedLongitudes.toDoubleArray()
        latitudes = stagedLatitudes.toDoubleArray()
    }

    // The cell bounds are passed in the order of cells.
    @PublishedApi
    internal val planeCellIndex = PreparedHighlightPlaneBoundsIndex(this.cells.map { it.bounds })

    @PublishedApi
    internal val planeBorderIndex = PreparedHighlightPlaneBoundsIndex(this.borderSegments.map { it.bounds })

    val coordinateCount: Int get() = longitudes.size
    fun longitude(coordinateIndex: Int): Double = longitudes[coordinateIndex]
    fun latitude(coordinateIndex: Int): Double = latitudes[coordinateIndex]
    fun cellCoordinateIndex(cellIndex: Int, vertexIndex: Int): Int =
        cellCoordinateIndices[cellIndex][vertexIndex]

    // The point selects before-A as 0, A as 1, B as 2 or after-B as 3, matching the layout filled
    // in init.
    fun borderCoordinateIndex(segmentIndex: Int, point: Int): Int {
        require(point in 0..3) { "highlight border point must be in 0..3" }
        return borderCoordinateIndices[(segmentIndex * 4) + point]
    }

    internal inline fun forEachPlaneCellCandidate(
        west: Double,
        south: Double,
        east: Double,
        north: Double,
        consume: (Int, Int) -> Unit,
    ) {
        planeCellIndex.forEachCandidate(west, south, east, north, consume)
    }

    internal inline fun forEachPlaneBorderCandidate(
        west: Double,
        south: Double,
        east: Double,
        north: Double,
        consume: (Int, Int) -> Unit,
    ) {
        planeBorderIndex.forEachCandidate(west, south, east, north, consume)
    }

    // getOrPut runs the block only for an unseen key, appending both values and returning the new
    // last index; the first coordinate gets 0, and an exact repeat returns the stored index
    // without growing the lists.
    private inline fun coordinateIndex(
        indexByCoordinate: LinkedHashMap<HighlightCoordinateKey, Int>,
        stagedLongitudes: MutableList<Double>,
        stagedLatitudes: MutableList<Double>,
        longitude: Double,
        latitude: Double,
    ): Int {
        val key = HighlightCoordinateKey(longitude.toRawBits(), latitude.toRawBits())
        return indexByCoordinate.getOrPut(key) {
            stagedLongitudes += longitude
            stagedLatitudes += latitude
            stagedLongitudes.lastIndex
        }
    }
}
