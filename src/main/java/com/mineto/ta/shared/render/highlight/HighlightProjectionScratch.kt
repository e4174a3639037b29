/*
 * Holds the reusable per-frame buffers for projecting a prepared highlight drape mesh, so that
 * repeated frames reuse arrays instead of allocating new ones. During a frame, visibility tests
 * fill lists of visible cells and border segments, each paired with a longitude shift in whole
 * turns of 360 degrees. Coordinates are then gathered once per mesh coordinate and shift, and
 * given consecutive projected indices into a set of parallel per-point arrays. Call `beginFrame`
 * first, then `gatherCoordinate` for each coordinate before its `requireCoordinate` lookup.
 */
package com.mineto.ta.shared.render.highlight

import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.GroundFootprintScratch
import com.mineto.ta.shared.render.math.lnglatToWorldInto

internal class HighlightProjectionScratch(
    val mesh: PreparedHighlightDrapeMesh,
) {
    val projected: ProjectedHighlightRegion = ProjectedHighlightRegion()

    /**
     * Parallel arrays: entry i of the indices and of the shifts describe the same visible cell,
     * and only the first `visibleCellCount` entries are valid for the current frame.
     */
    var visibleCellIndices: IntArray = IntArray(0)
    var visibleCellShifts: IntArray = IntArray(0)
    var visibleCellCount: Int = 0
    /**
     * Running sum of `vertexCount` over the cells added this frame, so a fill buffer can be sized
     * without walking the list again.
     */
    var visibleFillVertexCount: Int = 0

    var visibleBorderIndices: IntArray = IntArray(0)
    var visibleBorderShifts: IntArray = IntArray(0)
    var visibleBorderCount: Int = 0

    var testedCellCount: Int = 0

    var testedBorderCount: Int = 0

    /**
     * Per-point arrays indexed by the projected index from `gatherCoordinate`;
     * `ensurePointCapacity` grows every one of them together, so one index is valid in all of
     * them.
     */
    var longitudes: DoubleArray = DoubleArray(0)
    var latitudes: DoubleArray = DoubleArray(0)
    var xs: DoubleArray = DoubleArray(0)
    var ys: DoubleArray = DoubleArray(0)
    var zs: DoubleArray = DoubleArray(0)
    var patternXs: DoubleArray = DoubleArray(0)
    var patternYs: DoubleArray = DoubleArray(0)
    var topXs: DoubleArray = DoubleArray(0)
    var topYs: DoubleArray = DoubleArray(0)
    var topZs: DoubleArray = DoubleArray(0)
    var ground: DoubleArray = DoubleArray(0)
    var clipXs: DoubleArray = DoubleArray(0)
    var clipYs: DoubleArray = DoubleArray(0)
    var clipZs: DoubleArray = DoubleArray(0)
    var clipWs: DoubleArray = DoubleArray(0)

    var pointCount: Int = 0

    val footprint: GroundFootprintScratch = GroundFootprintScratch()
    val startJoin: HighlightLineJoin = HighlightLineJoin()
    val endJoin: HighlightLineJoin = HighlightLineJoin()

    /**
     * One-element arrays, because `lnglatToWorldInto` writes its result into arrays at a given
     * index.
     */
    private val centerX: DoubleArray = DoubleArray(1)
    private val centerY: DoubleArray = DoubleArray(1)

    private val planeVisibility: HighlightPlaneVisibility = HighlightPlaneVisibility()
    private val globeVisibility: HighlightGlobeVisibility = HighlightGlobeVisibility()

    /**
     * Entries are kept across frames, one per shift ever requested, each sized to the mesh
     * coordinate count; stamps stop matching once the generation moves on.
     */
    private val coordinateIndicesByShift: MutableMap<Int, ShiftCoordinateIndices> = mutableMapOf()
    /**
     * `Int.MIN_VALUE` marks "no cached shift", which forces the first lookup of a frame through
     * the map.
     */
    private var lastShift: Int = Int.MIN_VALUE
    private var lastShiftIndices: ShiftCoordinateIndices? = null
    private var generation: Int = 0

    /**
     * Advancing the generation makes every stamp from earlier frames stop matching, so coordinates
     * are gathered again without clearing each stamp array.
     */
    fun beginFrame() {
        clearFrame()
        // Stamps are compared against the generation; reset them before it wraps around.
        if (generation == Int.MAX_VALUE) {
            coordinateIndicesByShift.values.forEach { indices -> indices.stamps.fill(0) }
            generation = 1
        } else {
            generation += 1
        }
    }

    /**
     * Resets the counts and the shift cache but leaves the generation unchanged; `beginFrame`
     * pairs this with a generation bump.
     */
    fun clearFrame() {
        visibleCellCount = 0
        visibleFillVertexCount = 0
        visibleBorderCount = 0
        testedCellCount = 0
        testedBorderCount = 0
        pointCount = 0
        lastShift = Int.MIN_VALUE
        lastShiftIndices = null
    }

    fun addVisibleCell(cellIndex: Int, longitudeShift: Int) {
        ensureVisibleCellCapacity(visibleCellCount + 1)
        visibleCellIndices[visibleCellCount] = cellIndex
        visibleCellShifts[visibleCellCount] = longitudeShift
        visibleCellCount += 1
        visibleFillVertexCount += mesh.cells[cellIndex].vertexCount
    }

    fun addVisibleBorder(segmentIndex: Int, longitudeShift: Int) {
        ensureVisibleBorderCapacity(visibleBorderCount + 1)
        visibleBorderIndices[visibleBorderCount] = segmentIndex
        visibleBorderShifts[visibleBorderCount] = longitudeShift
        visibleBorderCount += 1
    }

    /**
     * Returns the existing projected index when this coordinate was already gathered with the same
     * shift in this generation; otherwise it appends a new point, so a coordinate shared by
     * neighbouring cells is projected once per shift.
     */
    fun gatherCoordinate(baseCoordinateIndex: Int, longitudeShift: Int): Int {
        val shifted = indicesForShift(longitudeShift)
        if (shifted.stamps[baseCoordinateIndex] == generation) {
            return shifted.projectedIndices[baseCoordinateIndex]
        }

        ensurePointCapacity(pointCount + 1)
        val projectedIndex = pointCount
        pointCount += 1
        shifted.stamps[baseCoordinateIndex] = generation
        shifted.projectedIndices[baseCoordinateIndex] = projectedIndex
        // For example, a base longitude of 170 with shift -1 is stored as 170 - 360 = -190, a copy
        // of the point one turn to the west.
        longitudes[projectedIndex] = mesh.longitude(baseCoordinateIndex) + longitudeShift * 360.0
        latitudes[projectedIndex] = mesh.latitude(baseCoordinateIndex)
        return projectedIndex
    }

    /**
     * Lookup only: it fails through `check` instead of adding a point, so every coordinate must be
     * gathered in this generation first.
     */
    fun requireCoordinate(baseCoordinateIndex: Int, longitudeShift: Int): Int {
        val shifted = indicesForShift(longitudeShift)
        check(shifted.stamps[baseCoordinateIndex] == generation) {
            "highlight coordinate was not gathered before projection"
        }
        return shifted.projectedIndices[baseCoordinateIndex]
    }

    fun projectCenter(camera: Camera) {
        lnglatToWorldInto(
            lng = camera.lng,
            lat = camera.lat,
            zoom = camera.zoom,
            xs = centerX,
            ys = centerY,
            index = 0,
        )
    }

    fun centerWorldX(): Double = centerX[0]

    fun centerWorldY(): Double = centerY[0]

    fun configureGlobeVisibility(
        camera: Camera,
        extrusionHeightMeters: Double,
        lineWidthPx: Double,
    ) {
        globeVisibility.configure(
            camera = camera,
            extrusionHeightMeters = extrusionHeightMeters,
            lineWidthPx = lineWidthPx,
        )
    }

    fun configurePlaneVisibility(camera: Camera) {
        planeVisibility.configure(camera)
    }

    fun planeBoundsVisible(bounds: HighlightBounds, longitudeShift: Int): Boolean =
        planeVisibility.visible(bounds, longitudeShift)

    fun globeBoundsVisible(bounds: PreparedHighlightGlobeBounds): Boolean =
        globeVisibility.visible(bounds)

    private fun indicesForShift(longitudeShift: Int): ShiftCoordinateIndices {
        // Consecutive calls usually use the same shift, so this skips the map lookup. Whenever
        // `lastShift` matches a real shift, `lastShiftIndices` was set together with it.
        if (longitudeShift == lastShift) return checkNotNull(lastShiftIndices)
        val indices = coordinateIndicesByShift.getOrPut(longitudeShift) {
            ShiftCoordinateIndices(mesh.coordinateCount)
        }
        lastShift = longitudeShift
        lastShiftIndices = indices
        return indices
    }

    private fun ensureVisibleCellCapacity(required: Int) {
        if (required <= visibleCellIndices.size) return
        val grown = grownHighlightCapacity(visibleCellIndices.size, required)
        visibleCellIndices = visibleCellIndices.copyOf(grown)
        visibleCellShifts = visibleCellShifts.copyOf(grown)
    }

    private fun ensureVisibleBorderCapacity(required: Int) {
        if (required <= visibleBorderIndices.size) return
        val grown = grownHighlightCapacity(visibleBorderIndices.size, required)
        visibleBorderIndices = visibleBorderIndices.copyOf(grown)
        visibleBorderShifts = visibleBorderShifts.copyOf(grown)
    }

    /**
     * The capacity check uses `longitudes.size` alone, which works because all the per-point
     * arrays are always resized together to the same length.
     */
    private fun ensurePointCapacity(required: Int) {
        if (required <= longitudes.size) return
        val grown = grownHighlightCapacity(longitudes.size, required)
        longitudes = longitudes.copyOf(grown)
        latitudes = latitudes.copyOf(grown)
        xs = xs.copyOf(grown)
        ys = ys.copyOf(grown)
        zs = zs.copyOf(grown)
        patternXs = patternXs.copyOf(grown)
        patternYs = patternYs.copyOf(grown)
        topXs = topXs.copyOf(grown)
        topYs = topYs.copyOf(grown)
        topZs = topZs.copyOf(grown)
        ground = ground.copyOf(grown)
        clipXs = clipXs.copyOf(grown)
        clipYs = clipYs.copyOf(grown)
        clipZs = clipZs.copyOf(grown)
        clipWs = clipWs.copyOf(grown)
    }
}
