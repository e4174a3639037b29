/*
 * Works out which terrain (DEM) tiles a range of frames in a plan needs. The public entry creates
 * a new FrameTileKeyMemo and delegates to the memo-taking function. That function walks the
 * frames, carrying the most recent camera forward, and collects each frame's raster tiles by
 * surface zoom. Each raster tile then maps to its atlas ancestor plus the DEM tiles from
 * terrainKeysForSurfaceTile. Plan points and control points add DEM tiles from
 * terrainKeysForPointNeighbourhood, and duplicates collapse by requirement key before the result
 * is sorted.
 */
package com.mineto.ta.shared.render.math.tiles

import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.MERCATOR_MAX_LAT_DEG
import com.mineto.ta.shared.render.math.cameraFromState
import com.mineto.ta.shared.render.math.tileFor

/**
 * Exact DEM tiles needed by one raster tile's bilinear coverage.
 * A point on a raster-tile edge samples neighbouring DEM tiles, so edge
 * positions include the adjacent DEM tile on that side. Upscaling touches
 * the whole covered DEM rectangle; downscaling expands only the covered DEM
 * tile's one-tile moat.
 */
internal fun terrainKeysForSurfaceTile(
    surfaceZoom: Int,
    x: Int,
    y: Int,
    demZoom: Int,
): Set<Triple<Int, Int, Int>> {
    require(surfaceZoom >= 0) { "surfaceZoom must be non-negative, got $surfaceZoom" }
    require(demZoom >= 0) { "demZoom must be non-negative, got $demZoom" }
    val demTilesPerAxis = 1 shl demZoom

    // Upscaling case, with several raster tiles per DEM tile. For example, surfaceZoom 5, demZoom
    // 3 and x 8 give scale 4 and demColumn 2; since 8 % 4 == 0, column 1 is added as the left
    // neighbour.
    if (demZoom <= surfaceZoom) {
        val scale = 1 shl (surfaceZoom - demZoom)
        val demColumn = positiveMod(x / scale, demTilesPerAxis)
        // The row is clamped to the last DEM row rather than wrapped, while columns go through
        // positiveMod.
        val demRow = minOf(y / scale, demTilesPerAxis - 1)
        val columns = linkedSetOf(demColumn)
        val rows = linkedSetOf(demRow)
        if (x % scale == 0) columns += positiveMod(demColumn - 1, demTilesPerAxis)
        if ((x + 1) % scale == 0) columns += positiveMod(demColumn + 1, demTilesPerAxis)
        // Rows are only extended inside the map, so a tile touching the top or bottom edge adds no
        // row beyond it.
        if (y % scale == 0 && demRow > 0) rows += demRow - 1
        if ((y + 1) % scale == 0 && demRow < demTilesPerAxis - 1) rows += demRow + 1
        return buildSet {
            for (demX in columns) for (demY in rows) add(Triple(demZoom, demX, demY))
        }
    }

    // Columns wrap around the antimeridian; rows are clamped to the map.
    val scale = 1 shl (demZoom - surfaceZoom)
    // Downscaling case: maxDemX is the first DEM column of the next surface tile, so the range
    // below covers one extra column on each side. For surfaceZoom 2, demZoom 4 and x 1, columns
    // 3..8 are produced.
    val minDemX = x * scale
    val maxDemX = (x + 1) * scale
    val minDemY = y * scale
    // Rows are capped at the last row and floored at 0 in the loop, never wrapped.
    val maxDemY = minOf((y + 1) * scale, demTilesPerAxis - 1)
    return buildSet {
        for (demX in (minDemX - 1)..maxDemX) {
            for (demY in maxOf(0, minDemY - 1)..maxDemY) {
                add(Triple(demZoom, positiveMod(demX, demTilesPerAxis), demY))
            }
        }
    }
}

/** DEM tiles under the 3x3 raster-tile neighbourhood around one geographic point. */
internal fun terrainKeysForPointNeighbourhood(
    point: GeoPoint,
    camera: Camera,
    rasterSource: TileSourceSpec,
    demZoom: Int,
    tileZoomBias: Int = 0,
): Set<Triple<Int, Int, Int>> {
    // Uses the same rasterTileZoom inputs as the frame loop, so the neighbourhood is addressed at
    // the frame's raster zoom.
    val surfaceZoom = rasterTileZoom(camera.zoom, rasterSource.zoomShift, tileZoomBias)
    val tilesPerAxis = 1 shl surfaceZoom
    // Latitude is clamped to the Mercator limit before tileFor projects it.
    val latitude = point.latitude.coerceIn(-MERCATOR_MAX_LAT_DEG, MERCATOR_MAX_LAT_DEG)
    val (cx, cy) = tileFor(point.longitude, latitude, surfaceZoom)
    return buildSet {
        for (y in cy - 1..cy + 1) {
            // Neighbour rows off the map are skipped; neighbour columns are wrapped instead.
            if (y !in 0 until tilesPerAxis) continue
            for (x in cx - 1..cx + 1) {
                addAll(terrainKeysForSurfaceTile(surfaceZoom, positiveMod(x, tilesPerAxis), y, demZoom))
            }
        }
    }
}

/** Terrain tiles needed by the frames in [rangeStart, rangeEndExclusive) of one plan. */
public fun planRequiredTerrainTilesForRange(
    plan: FramePlan,
    viewport: Pair<Int, Int>,
    terrain: TerrainTilePlanSpec,
    controlPoints: Iterable<GeoPoint>,
    rangeStart: Int,
    rangeEndExclusive: Int,
    rasterSource: TileSourceSpec,
    tileZoomBias: Int = 0,
    cameraZoomOffset: Double = 0.0,
): List<TileRequirement> = planRequiredTerrainTilesForRangeWithMemo(
    plan,
    viewport,
    terrain,
    controlPoints,
    rangeStart,
    rangeEndExclusive,
    rasterSource,
    tileZoomBias,
    cameraZoomOffset,
    FrameTileKeyMemo(),
)

/**
 * Takes the raster-key memo as a parameter; the public wrapper passes a new one on each call.
 */
internal fun planRequiredTerrainTilesForRangeWithMemo(
    plan: FramePlan,
    viewport: Pair<Int, Int>,
    terrain: TerrainTilePlanSpec,
    controlPoints: Iterable<GeoPoint>,
    rangeStart: Int,
    rangeEndExclusive: Int,
    rasterSource: TileSourceSpec,
    tileZoomBias: Int = 0,
    cameraZoomOffset: Double = 0.0,
    frameKeys: FrameTileKeyMemo,
): List<TileRequirement> {
    require(cameraZoomOffset.isFinite()) { "cameraZoomOffset must be finite, got $cameraZoomOffset" }
    require(rangeStart in 0..plan.states.size) { "rangeStart $rangeStart outside 0..${plan.states.size}" }
    require(rangeEndExclusive in rangeStart..plan.states.size) {
        "rangeEndExclusive $rangeEndExclusive outside $rangeStart..${plan.states.size}"
    }
    // An empty range needs no tiles and skips camera setup.
    if (rangeStart == rangeEndExclusive) return emptyList()

    val requirements = LinkedHashMap<RequirementKey, TileRequirement>()
    // Seeded with the first camera in the plan, so frames before that state use it instead of
    // having no camera.
    var camera = plan.states.firstOrNull { it.camera != null }
        ?.camera?.let { cameraFromState(it, viewport, cameraZoomOffset = cameraZoomOffset) }

    val rasterTilesBySurfaceZoom = linkedMapOf<Int, MutableSet<Pair<Int, Int>>>()
    val cameraByTilePlan = linkedMapOf<Pair<Int, Int>, Camera>()
    // Starts at frame 0, not rangeStart, so the camera in effect at rangeStart is the last one set
    // at or before it.
    for (frame in 0 until rangeEndExclusive) {
        plan.states[frame].camera?.let {
            camera = cameraFromState(it, viewport, cameraZoomOffset = cameraZoomOffset)
        }
        if (frame < rangeStart) continue
        // Stays null only when no state has a camera, and then no frame contributes raster tiles.
        val activeCamera = camera ?: continue
        val keys = frameKeys.raster(
            activeCamera,
            rasterSource,
            tileZoomBias,
        )
        val surfaceZoom = rasterTileZoom(activeCamera.zoom, rasterSource.zoomShift, tileZoomBias)
        // Uses the integer part of the camera zoom, clamped to the DEM range; zoom 13.7 with
        // maxZoom 12 gives 12.
        val demZoom = activeCamera.zoom.toInt().coerceIn(0, terrain.maxZoom)
        val tilePlan = surfaceZoom to demZoom
        // Only the first camera seen for each (surface, DEM) zoom pair is kept for point sampling
        // below.
        if (tilePlan !in cameraByTilePlan) cameraByTilePlan[tilePlan] = activeCamera
        val tiles = rasterTilesBySurfaceZoom.getOrPut(surfaceZoom) { linkedSetOf() }
        for ((z, x, y) in keys) {
            check(z == surfaceZoom) { "frame tile zoom $z disagrees with terrain surface zoom $surfaceZoom" }
            tiles += x to y
        }
    }

    // Each raster tile needs its ancestor at the DEM max zoom (or its own zoom)
    // plus the DEM tiles its bilinear coverage touches.
    for ((surfaceZoom, demZoom) in cameraByTilePlan.keys) {
        // Raster tiles are grouped by surface zoom only, so they are paired with every DEM zoom
        // seen at that surface zoom.
        for ((x, y) in rasterTilesBySurfaceZoom[surfaceZoom].orEmpty()) {
            // Ancestor at the capped zoom: surfaceZoom 14 with maxZoom 12 gives a shift of 2, so
            // tile (100, 200) maps to (25, 50).
            val atlasZoom = minOf(surfaceZoom, terrain.maxZoom)
            val shift = surfaceZoom - atlasZoom
            addRequirement(terrain, requirements, atlasZoom, x shr shift, y shr shift)
            for ((z, demX, demY) in terrainKeysForSurfaceTile(surfaceZoom, x, y, demZoom)) {
                addRequirement(terrain, requirements, z, demX, demY)
            }
        }
    }

    val sampledPoints = LinkedHashSet<GeoPoint>()
    // Points come from every frame up to the range end, including frames before rangeStart.
    for (frame in 0 until rangeEndExclusive) plan.states[frame].point?.let(sampledPoints::add)
    sampledPoints.addAll(controlPoints)
    for ((samplePlan, samplingCamera) in cameraByTilePlan) {
        val demZoom = samplePlan.second
        for (point in sampledPoints) {
            for ((z, x, y) in terrainKeysForPointNeighbourhood(
                point,
                samplingCamera,
                rasterSource,
                demZoom,
                tileZoomBias,
            )) {
                addRequirement(terrain, requirements, z, x, y)
            }
        }
    }

    // Sorting by source, z, x and y makes the output order independent of insertion order.
    return requirements.values.sortedWith(
        compareBy<TileRequirement> { it.source.cacheKey }.thenBy { it.z }.thenBy { it.x }.thenBy { it.y },
    )
}

private fun addRequirement(
    terrain: TerrainTilePlanSpec,
    requirements: MutableMap<RequirementKey, TileRequirement>,
    z: Int,
    x: Int,
    y: Int,
) {
    val requirement = TileRequirement(TileKind.TERRAIN, terrain.tileSource, z, x, y)
    // The first requirement for a key is kept, and later duplicates are ignored.
    if (requirement.key !in requirements) requirements[requirement.key] = requirement
}
