/*
 * Converts the visible part of the highlight mesh into per-frame vertex data. Every step reads and
 * writes arrays in one shared HighlightProjectionScratch. First a selection step records visible
 * cells and border segments, each with a 360° wrap shift. It uses globe bounds or the plane
 * longitude index. gatherVisibleCoordinates then collects their coordinates,
 * projectBaseCoordinates places them on the plane or sphere, projectExtrusionTops raises copies by
 * a height, and projectClipCoordinates applies the view matrix. writeProjectedGeometry reads all
 * of those arrays, so each step must run after the steps whose arrays it reads.
 */
package com.mineto.ta.shared.render.highlight

import com.mineto.ta.shared.render.compositor.CompositorProjection
import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.Mat4
import com.mineto.ta.shared.render.math.lnglatToWorldInto
import com.mineto.ta.shared.render.math.metersPerPixel
import com.mineto.ta.shared.render.math.tiles.SURFACE_LIFT
import com.mineto.ta.shared.render.math.worldSize
import com.mineto.ta.shared.render.math.worldToLnglatInto
import com.mineto.ta.shared.render.math.tiles.altitudeSphereUnits
import com.mineto.ta.shared.render.math.tiles.spherePointInto
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign

/** Tests every cell (and optionally every border segment) against the globe visibility bounds. */
internal fun selectVisibleGlobeGeometry(
    scratch: HighlightProjectionScratch,
    camera: Camera,
    extrusionHeightMeters: Double,
    lineWidthPx: Double,
    needsBorderSegments: Boolean,
) {
    // Visibility state is set up from this frame's camera, extrusion height and line width before
    // any globeBoundsVisible call reads it.
    scratch.configureGlobeVisibility(camera, extrusionHeightMeters, lineWidthPx)
    for (i in scratch.mesh.cells.indices) {
        // Counts every tested cell, visible or not; with no index on the globe, this rises by the
        // full cell count.
        scratch.testedCellCount++
        if (scratch.globeBoundsVisible(scratch.mesh.cells[i].globeBounds))
            // The globe has no repeated world copies, so every visible cell and border is recorded
            // with wrap 0.
            scratch.addVisibleCell(i, 0)
    }
    if (needsBorderSegments) for (i in scratch.mesh.borderSegments.indices) {
        scratch.testedBorderCount++
        if (scratch.globeBoundsVisible(scratch.mesh.borderSegments[i].globeBounds))
            scratch.addVisibleBorder(i, 0)
    }
}

/**
 * Uses [Camera.groundFootprintInto] to find the visible longitude/latitude range, then visits only
 * index candidates overlapping it, once per 360° world copy.
 */
internal fun selectVisiblePlaneGeometry(
    scratch: HighlightProjectionScratch,
    camera: Camera,
    needsBorderSegments: Boolean,
) {
    // Start inverted so the first footprint point sets both ends. With no footprint points west
    // stays +∞ and east −∞, and Double.toInt saturates, so both wrap ranges below become
    // Int.MAX_VALUE..Int.MIN_VALUE and visit nothing.
    var visualWest = Double.POSITIVE_INFINITY
    var visualSouth = Double.POSITIVE_INFINITY
    var visualEast = Double.NEGATIVE_INFINITY
    var visualNorth = Double.NEGATIVE_INFINITY
    val count = camera.groundFootprintInto(scratch.footprint)
    scratch.configurePlaneVisibility(camera)
    for (i in 0 until count) {
        // Overwrites each footprint world point in place with its longitude and latitude; point i
        // is read before being written, so the reuse is sound.
        worldToLnglatInto(
            scratch.footprint.xs[i], scratch.footprint.ys[i], camera.zoom,
            scratch.footprint.xs, scratch.footprint.ys, i,
        )
        val lng = scratch.footprint.xs[i]
        val lat = scratch.footprint.ys[i]
        visualWest = min(visualWest, lng)
        visualSouth = min(visualSouth, lat)
        visualEast = max(visualEast, lng)
        visualNorth = max(visualNorth, lat)
    }
    val mesh = scratch.mesh
    val cellIndex = mesh.planeCellIndex
    if (cellIndex.indicesByWest.isNotEmpty()) {
        val globeEast = cellIndex.maximumEast
        // Wrap w is needed only if the shifted window reaches the index. Take visualWest 170,
        // visualEast 200 with index span −180..180: minimum ceil(−10/360)=0, maximum
        // floor(380/360)=1. Wrap 1 tests the window −190..−160.
        val minimumWrap = ceil((visualWest - globeEast) / 360.0).toInt()
        val maximumWrap = floor((visualEast - cellIndex.minimumWest) / 360.0).toInt()
        for (wrap in minimumWrap..maximumWrap) {
            val shift = wrap * 360.0
            val west = visualWest - shift
            val east = visualEast - shift
            // A cell whose west is below west − maximumLongitudeSpan ends before the window
            // starts, so the scan can begin at that lower bound.
            var position = cellIndex.lowerBoundWest(west - cellIndex.maximumLongitudeSpan)
            while (position < cellIndex.indicesByWest.size) {
                val cell = cellIndex.indicesByWest[position++]
                val bounds = cellIndex.bounds[cell]
                // indicesByWest is sorted by west edge, so once one cell starts east of the window
                // every later one does too.
                if (bounds.west > east) break
                // Latitude is compared unshifted, since wrapping moves only longitude.
                if (bounds.east >= west && bounds.north >= visualSouth && bounds.south <= visualNorth) {
                    scratch.testedCellCount++
                    if (scratch.planeBoundsVisible(mesh.cells[cell].bounds, wrap))
                        scratch.addVisibleCell(cell, wrap)
                }
            }
        }
    }
    if (needsBorderSegments) {
        val borderIndex = mesh.planeBorderIndex
        if (borderIndex.indicesByWest.isNotEmpty()) {
            // Borders have their own index and extent, so their wrap range is computed separately
            // with the same formulas as for cells.
            val minimumWrap = ceil((visualWest - borderIndex.maximumEast) / 360.0).toInt()
            val maximumWrap = floor((visualEast - borderIndex.minimumWest) / 360.0).toInt()
            for (wrap in minimumWrap..maximumWrap) {
                val shift = wrap * 360.0
                val west = visualWest - shift
                val east = visualEast - shift
                var position = borderIndex.lowerBoundWest(west - borderIndex.maximumLongitudeSpan)
                while (position < borderIndex.indicesByWest.size) {
                    val border = borderIndex.indicesByWest[position++]
                    val bounds = borderIndex.bounds[border]
                    if (bounds.west > east) break
                    if (bounds.east >= west && bounds.north >= visualSouth &&
                        bounds.south <= visualNorth
                    ) {
                        scratch.testedBorderCount++
                        if (scratch.planeBoundsVisible(mesh.borderSegments[border].bounds, wrap))
                            scratch.addVisibleBorder(border, wrap)
                    }
                }
            }
        }
    }
}

/**
 * Each coordinate is gathered together with the wrap shift of the cell or segment that uses it.
 * writeProjectedGeometry later looks points up by the same pair through requireCoordinate, so this
 * must run before it.
 */
internal fun gatherVisibleCoordinates(scratch: HighlightProjectionScratch) {
    val mesh = scratch.mesh
    for (v in 0 until scratch.visibleCellCount) {
        val cell = scratch.visibleCellIndices[v]
        val shift = scratch.visibleCellShifts[v]
        repeat(mesh.cells[cell].vertexCount) {
            scratch.gatherCoordinate(mesh.cellCoordinateIndex(cell, it), shift)
        }
    }
    for (v in 0 until scratch.visibleBorderCount) {
        val segment = scratch.visibleBorderIndices[v]
        val shift = scratch.visibleBorderShifts[v]
        // A border segment has four coordinates: slots 1 and 2 are its endpoints, and slots 0 and
        // 3 are the neighbours used for line joins.
        repeat(4) { scratch.gatherCoordinate(mesh.borderCoordinateIndex(segment, it), shift) }
    }
}

/** Does not branch per vertex. */
internal fun projectClipCoordinates(scratch: HighlightProjectionScratch, matrix: Mat4) {
    // Multiplies each base point (x, y, z, 1) by the matrix, so it must run after
    // projectBaseCoordinates has filled xs, ys and zs.
    for (i in 0 until scratch.pointCount) {
        val x = scratch.xs[i]
        val y = scratch.ys[i]
        val z = scratch.zs[i]
        scratch.clipXs[i] = matrix[0, 0] * x + matrix[0, 1] * y + matrix[0, 2] * z + matrix[0, 3]
        scratch.clipYs[i] = matrix[1, 0] * x + matrix[1, 1] * y + matrix[1, 2] * z + matrix[1, 3]
        scratch.clipZs[i] = matrix[2, 0] * x + matrix[2, 1] * y + matrix[2, 2] * z + matrix[2, 3]
        scratch.clipWs[i] = matrix[3, 0] * x + matrix[3, 1] * y + matrix[3, 2] * z + matrix[3, 3]
    }
}

internal fun projectBaseCoordinates(
    scratch: HighlightProjectionScratch,
    pattern: HighlightPatternImage?,
    projection: CompositorProjection,
    camera: Camera,
    ground: DoubleArray?,
) {
    // projectCenter must run first, since centerWorldX and centerWorldY read what it stores.
    scratch.projectCenter(camera)
    val centerX = scratch.centerWorldX()
    val centerY = scratch.centerWorldY()
    for (i in 0 until scratch.pointCount) {
        // The Mercator world position is computed into the pattern arrays as a temporary, then
        // overwritten with the pattern coordinate after being copied to the base position.
        lnglatToWorldInto(
            scratch.longitudes[i], highlightMercatorLatitude(scratch.latitudes[i]),
            camera.zoom, scratch.patternXs, scratch.patternYs, i,
        )
        when (projection) {
            CompositorProjection.MERCATOR -> {
                scratch.xs[i] = scratch.patternXs[i]
                scratch.ys[i] = scratch.patternYs[i]
                // A ground array gives per-point heights indexed like the points; without it the
                // base sits at z 0.
                scratch.zs[i] = ground?.get(i) ?: 0.0
            }
            // Uses the same SURFACE_LIFT base altitude as the extrusion tops, which add their height
            // to it.
            CompositorProjection.GLOBE -> spherePointInto(
                scratch.longitudes[i], scratch.latitudes[i], SURFACE_LIFT,
                scratch.xs, scratch.ys, scratch.zs, i,
            )
        }
        // Pattern coordinates are derived from the Mercator world position in both projections;
        // without a pattern image they are 0.
        scratch.patternXs[i] = patternCoordinate(scratch.patternXs[i], centerX, pattern?.width)
        scratch.patternYs[i] = patternCoordinate(scratch.patternYs[i], centerY, pattern?.height)
    }
}

internal fun projectExtrusionTops(
    scratch: HighlightProjectionScratch,
    projection: CompositorProjection,
    camera: Camera,
    heightMeters: Double,
) {
    for (i in 0 until scratch.pointCount) {
        when (projection) {
            CompositorProjection.MERCATOR -> {
                scratch.topXs[i] = scratch.xs[i]
                scratch.topYs[i] = scratch.ys[i]
                // The height is converted from meters to world pixels at the point's latitude; 100
                // m where one pixel spans 2 m raises z by 50.
                scratch.topZs[i] = scratch.zs[i] + heightMeters /
                    metersPerPixel(highlightMercatorLatitude(scratch.latitudes[i]), camera.zoom)
            }
            CompositorProjection.GLOBE -> spherePointInto(
                scratch.longitudes[i], scratch.latitudes[i],
                SURFACE_LIFT + altitudeSphereUnits(
                    heightMeters, scratch.latitudes[i], camera.zoom,
                ),
                scratch.topXs, scratch.topYs, scratch.topZs, i,
            )
        }
    }
}

internal fun writeProjectedGeometry(
    scratch: HighlightProjectionScratch,
    projection: CompositorProjection,
    zoom: Double,
    worldPerPx: Double,
    viewport: Pair<Int, Int>,
    lineWidthPx: Double,
    extrusion: Boolean,
) {
    val fill = scratch.projected.fillVertices
    val border = scratch.projected.borderVertices
    val extrusionBatch = scratch.projected.extrusionVertices
    // In extrusion mode the cell vertices go into the extrusion batch, so the fill batch is begun
    // empty.
    fill.begin(
        if (extrusion) 0 else checkedHighlightProduct(
            scratch.visibleFillVertexCount, HIGHLIGHT_FILL_FLOATS_PER_VERTEX,
        ),
    )
    val drawBorder = lineWidthPx > 0.0
    border.begin(
        if (drawBorder) {
            checkedHighlightProduct(
                scratch.visibleBorderCount,
                HIGHLIGHT_BORDER_VERTICES_PER_SEGMENT,
                HIGHLIGHT_BORDER_FLOATS_PER_VERTEX,
            )
        } else 0,
    )
    // The capacity covers cell tops plus six 5-float vertices per border segment for its wall,
    // e.g. 10 segments add 300 floats.
    extrusionBatch.begin(
        if (!extrusion) 0 else {
            checkedHighlightSum(
                checkedHighlightProduct(
                    scratch.visibleFillVertexCount, HIGHLIGHT_FILL_FLOATS_PER_VERTEX,
                ),
                checkedHighlightProduct(
                    scratch.visibleBorderCount, 6, 5,
                ),
            )
        },
    )
    val mesh = scratch.mesh
    for (v in 0 until scratch.visibleCellCount) {
        val cell = scratch.visibleCellIndices[v]
        val shift = scratch.visibleCellShifts[v]
        repeat(mesh.cells[cell].vertexCount) {
            val point = scratch.requireCoordinate(mesh.cellCoordinateIndex(cell, it), shift)
            // Extruded cells are written at their top height without pattern coordinates; flat
            // fills use the base height and carry the pattern.
            if (extrusion) writeFillVertex(extrusionBatch, scratch, point, true, false)
            else writeFillVertex(fill, scratch, point, false, true)
        }
    }
    // The Mercator arc length is stored at zoom 0 and scaled by the world-size ratio for this
    // zoom; dividing by worldPerPx converts it into the same per-pixel measure as the globe case.
    val mercatorScale = worldSize(zoom) / worldSize(0.0)
    for (v in 0 until scratch.visibleBorderCount) {
        val segmentIndex = scratch.visibleBorderIndices[v]
        val shift = scratch.visibleBorderShifts[v]
        val segment = mesh.borderSegments[segmentIndex]
        // Endpoints a and b are needed even without a drawn border, because the extrusion walls
        // use them.
        val a = scratch.requireCoordinate(mesh.borderCoordinateIndex(segmentIndex, 1), shift)
        val b = scratch.requireCoordinate(mesh.borderCoordinateIndex(segmentIndex, 2), shift)
        if (drawBorder) {
            val before = scratch.requireCoordinate(mesh.borderCoordinateIndex(segmentIndex, 0), shift)
            val after = scratch.requireCoordinate(mesh.borderCoordinateIndex(segmentIndex, 3), shift)
            val arcA = when (projection) {
                CompositorProjection.MERCATOR ->
                    segment.mercatorArcAtZoomZeroA * mercatorScale / worldPerPx
                CompositorProjection.GLOBE -> segment.globeArcRadiansA / worldPerPx
            }
            val arcB = when (projection) {
                CompositorProjection.MERCATOR ->
                    segment.mercatorArcAtZoomZeroB * mercatorScale / worldPerPx
                CompositorProjection.GLOBE -> segment.globeArcRadiansB / worldPerPx
            }
            // The join at a uses the previous neighbour and the join at b uses the next one, so
            // adjacent segments meet with matching offsets.
            calculateHighlightLineJoin(
                screenX(scratch, before, viewport.first), screenY(scratch, before, viewport.second),
                screenX(scratch, a, viewport.first), screenY(scratch, a, viewport.second),
                screenX(scratch, b, viewport.first), screenY(scratch, b, viewport.second),
                scratch.startJoin,
            )
            calculateHighlightLineJoin(
                screenX(scratch, a, viewport.first), screenY(scratch, a, viewport.second),
                screenX(scratch, b, viewport.first), screenY(scratch, b, viewport.second),
                screenX(scratch, after, viewport.first), screenY(scratch, after, viewport.second),
                scratch.endJoin,
            )
            val halfWidth = lineWidthPx * 0.5
            for (v in HIGHLIGHT_BORDER_QUAD_ENDPOINT.indices) {
                val endpoint = HIGHLIGHT_BORDER_QUAD_ENDPOINT[v]
                val point = if (endpoint == 0.0f) a else b
                val nx = if (endpoint == 0.0f) scratch.startJoin.outgoingX else scratch.endJoin.incomingX
                val ny = if (endpoint == 0.0f) scratch.startJoin.outgoingY else scratch.endJoin.incomingY
                val side = HIGHLIGHT_BORDER_QUAD_SIDE[v]
                // The pixel offset is turned into clip space. NDC spans 2 across the viewport, and
                // multiplying by w keeps the width constant after the perspective divide. With a 4
                // px line on an 800 px viewport the NDC offset is 2·2/800 = 0.005.
                border.put(scratch.clipXs[point] + nx * side * halfWidth * 2.0 /
                    viewport.first.toDouble() * scratch.clipWs[point])
                border.put(scratch.clipYs[point] + ny * side * halfWidth * 2.0 /
                    viewport.second.toDouble() * scratch.clipWs[point])
                border.put(scratch.clipZs[point])
                border.put(scratch.clipWs[point])
                // Each quad vertex carries the arc value of the endpoint it belongs to.
                border.put(if (endpoint == 0.0f) arcA else arcB)
            }
        }
        if (extrusion) {
            // Two triangles form a wall quad between base and top: (a base, b base, a top) and (a
            // top, b base, b top).
            writeFillVertex(extrusionBatch, scratch, a, false, false)
            writeFillVertex(extrusionBatch, scratch, b, false, false)
            writeFillVertex(extrusionBatch, scratch, a, true, false)
            writeFillVertex(extrusionBatch, scratch, a, true, false)
            writeFillVertex(extrusionBatch, scratch, b, false, false)
            writeFillVertex(extrusionBatch, scratch, b, true, false)
        }
    }
}

private fun screenX(
    scratch: HighlightProjectionScratch,
    point: Int,
    viewportWidth: Int,
): Double {
    // Maps NDC −1..1 to pixels relative to the viewport center; these values only feed the join
    // calculations.
    return safeHighlightNdc(scratch.clipXs[point], scratch.clipWs[point]) *
        viewportWidth * 0.5
}

private fun screenY(
    scratch: HighlightProjectionScratch,
    point: Int,
    viewportHeight: Int,
): Double {
    return safeHighlightNdc(scratch.clipYs[point], scratch.clipWs[point]) *
        viewportHeight * 0.5
}

private fun safeHighlightNdc(clipCoordinate: Double, clipW: Double): Double {
    // Non-finite input yields 0 instead of spreading NaN or infinity into the join math.
    if (!abs(clipCoordinate).isFinite() || !abs(clipW).isFinite()) return 0.0
    // A near-zero w is clamped to ±1e-12, keeping its sign and treating zero as positive; x =
    // 2e-12 with w = 0 gives 2.
    val safeW = when {
        abs(clipW) > 1e-12 -> clipW
        clipW < 0.0 -> -1e-12
        else -> 1e-12
    }
    return clipCoordinate / safeW
}

private fun writeFillVertex(
    output: HighlightFloatBatch,
    scratch: HighlightProjectionScratch,
    point: Int,
    top: Boolean,
    includePattern: Boolean,
) {
    // Writes five floats per vertex: position from the top or base arrays, then pattern x and y or
    // zeros.
    output.put(if (top) scratch.topXs[point] else scratch.xs[point])
    output.put(if (top) scratch.topYs[point] else scratch.ys[point])
    output.put(if (top) scratch.topZs[point] else scratch.zs[point])
    output.put(if (includePattern) scratch.patternXs[point] else 0.0)
    output.put(if (includePattern) scratch.patternYs[point] else 0.0)
}

private fun patternCoordinate(value: Double, center: Double, size: Int?): Double {
    if (size == null) return 0.0
    val side = size.toDouble()
    val mapped = center % side
    // Kotlin's % keeps the dividend's sign, so a negative remainder is moved into 0..side. With
    // center 1030 and side 256, value 1040 gives 1040 − 1030 + 6 = 16. This shifts the value by
    // whole pattern periods, keeping numbers small without changing the texture phase.
    val wrapped = if (mapped != 0.0 && sign(mapped) != sign(side)) mapped + side else mapped
    return value - center + wrapped
}
