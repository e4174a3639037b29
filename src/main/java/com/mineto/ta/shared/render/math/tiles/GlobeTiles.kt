package com.mineto.ta.shared.render.math.tiles

import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.Vec3
import com.mineto.ta.shared.render.math.foldLng
import com.mineto.ta.shared.render.math.tileFor
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sinh
import kotlin.math.sqrt

/** The latitude, in degrees, at which the square Web Mercator tiling ends. */
private val MAX_MERCATOR_LAT: Double = atan(sinh(PI)) * 180.0 / PI

private val TWO_PI: Double = 2.0 * PI

/** Texel error, in pixels, above which a visible tile is split. */
internal val TEXEL_ERROR_LIMIT: Double = sqrt(2.0)

private const val PATCH_SAMPLES: Int = 3

/** A selected tile is retained unless it falls below 80% of the split target. */
public const val HYSTERESIS_BAND: Double = 1.25

private const val VISIBILITY_PAD_PX: Double = 2.0

private const val MAX_UNBOUNDED_LOD_OVERSHOOT: Int = 4

/** Byte budget for decoded globe-tile textures. */
public const val GLOBE_TEXTURE_CACHE_BYTES: Long = 1024L * 1024L * 1024L

/** Default upper bound on the number of selected globe tiles. */
public const val GLOBE_MAX_TILES: Int = 1024

/** Extra texture memory taken by a full mip chain. */
private const val MIP_OVERHEAD: Double = 1.34

/**
 * The parent of the globe quadtree tile that contains [tile], or `null` for the
 * initial world tile.
 */
public fun parentOf(tile: GlobeTile): GlobeTile? {
    if (tile.z == 0) return null
    return GlobeTile(tile.z - 1, tile.x / 2, tile.y / 2)
}

/**
 * Number of tiles of [source]'s size that fit in [GLOBE_TEXTURE_CACHE_BYTES],
 * capped at [maximum] and never below one.
 */
public fun globeTileLimit(source: TileSourceSpec, maximum: Int = GLOBE_MAX_TILES): Int {
    // Four bytes per texel plus the mip-chain overhead. At tileSize 256 that is 256*256*4*1.34 =
    // 351272 bytes after truncation; the floor of one byte prevents division by zero.
    val bytesPerTile =
        (source.tileSize * source.tileSize * 4.0 * MIP_OVERHEAD).toLong().coerceAtLeast(1L)
    // At tileSize 512, 1073741824 / 1405091 gives 764 tiles. At tileSize 256 it gives 3056, so the
    // default 1024 wins.
    val cacheBudget = (GLOBE_TEXTURE_CACHE_BYTES / bytesPerTile).toInt()
    return maximum.coerceAtMost(cacheBudget).coerceAtLeast(1)
}

/**
 * Focus zoom for the camera and the quality zoom up to
 * [MAX_UNBOUNDED_LOD_OVERSHOOT] levels deeper. When the source declares a
 * maximum zoom, both are clamped into `0..maxZoom`.
 */
public fun zoomBounds(
    source: TileSourceSpec,
    cameraZoom: Double,
    tileZoomBias: Int = 0,
): ZoomBounds {
    var focusZoom = rasterTileZoom(cameraZoom, source.zoomShift, tileZoomBias)
    val qualityZoom = if (source.maxZoom != null) {
        // Example: focus 10 with maxZoom 12 gives quality 12. With no maxZoom the quality zoom
        // would be 14.
        focusZoom = focusZoom.coerceAtMost(source.maxZoom).coerceAtLeast(0)
        (focusZoom + MAX_UNBOUNDED_LOD_OVERSHOOT).coerceAtMost(source.maxZoom).coerceAtLeast(0)
    } else {
        focusZoom + MAX_UNBOUNDED_LOD_OVERSHOOT
    }
    return ZoomBounds(focusZoom, qualityZoom)
}

/**
 * Select the visible tile set for [camera].
 *
 * The chain of tiles containing the camera focus is refined down to the focus
 * zoom first; this fails if [maxTiles] cannot hold it. Remaining leaves whose
 * texel error exceeds [TEXEL_ERROR_LIMIT] are then split, largest error first,
 * up to the quality zoom while the visible children still fit the budget.
 * Tiles in [alreadySplit] split at the lower threshold given by
 * [HYSTERESIS_BAND]. The result is ordered by zoom → Y → X.
 */
public fun selectGlobeTiles(
    camera: Camera,
    source: TileSourceSpec,
    maxTiles: Int? = null,
    alreadySplit: Set<GlobeTile> = emptySet(),
    tileZoomBias: Int = 0,
): List<GlobeTile> {
    // Without an explicit budget the cap comes from the texture cache size for this source's tile
    // size.
    val tileBudget = maxTiles ?: globeTileLimit(source)
    require(tileBudget >= 1) { "maxTiles must be positive, got $tileBudget" }
    require(source.tileSize >= 1) { "tileSize must be positive, got ${source.tileSize}" }

    val (focusZoom, qualityZoom) = zoomBounds(source, camera.zoom, tileZoomBias)
    val projection = GlobeProjection.fromCamera(camera)
    // Focus tiles are computed up to the quality zoom because a split at zoom z looks up the focus
    // tile at z + 1, and z + 1 never exceeds the quality zoom.
    val focusByZoom = (0..qualityZoom).associateWith { zoom -> focusTile(camera.lng, camera.lat, zoom) }
    val metricsCache = mutableMapOf<GlobeTile, TileMetrics>()

    val leaves = mutableSetOf(GlobeTile(0, 0, 0))

    // Refine the focus chain before anything else so the viewport centre always
    // reaches the focus zoom, whatever the budget spends elsewhere.
    var spine = GlobeTile(0, 0, 0)
    while (spine.z < focusZoom) {
        val visibleChildren =
            visibleChildren(
                focusByZoom = focusByZoom,
                metricsCache = metricsCache,
                projection = projection,
                source = source,
                tile = spine,
            )
        // Splitting replaces one leaf with its visible children, so the leaf count changes by the
        // number of children minus one.
        val groupCount = leaves.size - 1 + visibleChildren.size
        if (groupCount > tileBudget) {
            throw IllegalArgumentException(
                "maxTiles is too small to preserve target detail at the camera focus: " +
                    "need at least $groupCount, got $tileBudget",
            )
        }
        leaves.remove(spine)
        leaves.addAll(visibleChildren)
        // The focus tile one level deeper is a child of the spine and is always kept by
        // visibleChildren, so it is already a leaf here.
        spine = focusByZoom[spine.z + 1]!!
    }

    val candidates = MinHeap<Candidate>(Candidate::compareTo)
    leaves.toList().forEach {
        enqueue(alreadySplit, qualityZoom, candidates, metricsCache, projection, source, focusByZoom, it)
    }
    while (candidates.isNotEmpty()) {
        val tile = candidates.poll().tile
        // Only tiles that are still leaves may be split.
        if (tile !in leaves) continue

        val visibleChildren =
            visibleChildren(
                focusByZoom = focusByZoom,
                metricsCache = metricsCache,
                projection = projection,
                source = source,
                tile = tile,
            )
        // A tile that cannot be split stays a leaf and is not queued again. Later candidates with
        // fewer visible children may still fit.
        if (visibleChildren.isEmpty() || leaves.size + visibleChildren.size - 1 > tileBudget) {
            continue
        }
        leaves.remove(tile)
        leaves.addAll(visibleChildren)
        visibleChildren.forEach {
            enqueue(alreadySplit, qualityZoom, candidates, metricsCache, projection, source, focusByZoom, it)
        }
    }

    // A fixed order gives the same list for the same tile set.
    return leaves.sortedWith(compareBy({ it.z }, { it.y }, { it.x }))
}

/**
 * The tiles from [selectGlobeTiles] as fully opaque entries without a transform.
 */
public fun singleFrameEntries(
    camera: Camera,
    source: TileSourceSpec,
    maxTiles: Int? = null,
    tileZoomBias: Int = 0,
): List<GlobeTileEntry> = selectGlobeTiles(
    camera,
    source,
    maxTiles,
    tileZoomBias = tileZoomBias,
).map { GlobeTileEntry(it, parent = null, alpha = 1.0) }

private fun tileMetrics(
    tile: GlobeTile,
    projection: GlobeProjection,
    tileSize: Int,
    containsFocus: Boolean,
): TileMetrics {
    // The focus tile counts as visible even when the projection test rejects it.
    val visible = containsFocus || projection.tileVisible(tile)
    // Invisible tiles report zero error, so they are never queued.
    if (!visible) return TileMetrics(visible = false, texelErrorPx = 0.0)
    val areaPx = projection.patchAreaPx(tile)
    // A non-finite patch area becomes infinite error, so the tile sorts ahead of every finite
    // candidate.
    if (!areaPx.isFinite()) {
        return TileMetrics(visible = true, texelErrorPx = Double.POSITIVE_INFINITY)
    }
    return TileMetrics(
        visible = true,
        texelErrorPx = sqrt(areaPx) / tileSize,
    )
}

internal fun tileAngles(
    z: Int,
    x: Int,
    y: Int,
): TileAngles {
    // z must stay below 31 for this shift to give a positive count.
    val tilesPerAxis = 1 shl z
    val u0 = x.toDouble() / tilesPerAxis
    val u1 = (x + 1).toDouble() / tilesPerAxis
    val v0 = y.toDouble() / tilesPerAxis
    val v1 = (y + 1).toDouble() / tilesPerAxis
    // x = 0 gives −π, and x = 2^z − 1 gives an east edge of +π.
    val west = TWO_PI * u0 - PI
    // Floating point evaluates this as exactly π for x = 2^z - 1, so there is
    // no false antimeridian.
    val east = TWO_PI * u1 - PI
    // This is the inverse Mercator row mapping. Example: v = 0.5 gives latitude 0.
    val north = atan(sinh(PI * (1.0 - 2.0 * v0)))
    val south = atan(sinh(PI * (1.0 - 2.0 * v1)))
    return TileAngles(
        west = west,
        east = east,
        // Row 0 and the bottom row are extended to the exact poles.
        south = if (y == tilesPerAxis - 1) -PI / 2.0 else south,
        north = if (y == 0) PI / 2.0 else north,
    )
}

private fun tileTrig(z: Int, x: Int, y: Int): TileTrig {
    val angles = tileAngles(z, x, y)

    val west = angles.west
    val east = angles.east
    val south = angles.south
    val north = angles.north
    return TileTrig(
        westLow = west - 1.0e-15,
        eastHigh = east + 1.0e-15,
        southLow = south - 1.0e-15,
        northHigh = north + 1.0e-15,
        cosWest = cos(west),
        sinWest = sin(west),
        cosEast = cos(east),
        sinEast = sin(east),
        cosSouth = cos(south),
        sinSouth = sin(south),
        cosNorth = cos(north),
        sinNorth = sin(north),
    )
}

/**
 * Maximum of the linear functional [vector] over the unit-sphere points
 * `(cos lat * cos lng, cos lat * sin lng, sin lat)` within the tile's
 * longitude and latitude bounds.
 *
 * The maximum is taken at the bound endpoints, or at the interior point
 * aligned with the vector when it lies within the bounds. The epsilon widens
 * the bounds so that ties count as inside.
 */
internal fun tileLinearMax(z: Int, x: Int, y: Int, vector: Vec3): Double {
    val trig = tileTrig(z, x, y)
    val horizontalNorm = sqrt(vector.x * vector.x + vector.y * vector.y)
    var horizontal =
        maxOf(
            vector.x * trig.cosWest + vector.y * trig.sinWest,
            vector.x * trig.cosEast + vector.y * trig.sinEast,
        )
    if (horizontalNorm > 1.0e-15) {
        // If the vector's longitude falls inside the tile (modulo 2π), the
        // horizontal maximum is its full horizontal length.
        val principalLng = atan2(vector.y, vector.x)
        // atan2 returns values in −π..π, so shifts of ±2π catch a vector longitude lying at or
        // across the ±π edge.
        if (
            (principalLng in trig.westLow..trig.eastHigh) ||
            (principalLng - TWO_PI in trig.westLow..trig.eastHigh) ||
            (principalLng + TWO_PI in trig.westLow..trig.eastHigh)
        ) {
            horizontal = horizontalNorm
        }
    }
    var result =
        maxOf(
            horizontal * trig.cosSouth + vector.z * trig.sinSouth,
            horizontal * trig.cosNorth + vector.z * trig.sinNorth,
        )
    // h·cos φ + z·sin φ peaks at φ = atan2(z, h), with value √(h² + z²).
    val principalLat = atan2(vector.z, horizontal)
    if (principalLat in trig.southLow..trig.northHigh) {
        // The interior critical point is aligned with the vector's latitude.
        result = maxOf(result, sqrt(horizontal * horizontal + vector.z * vector.z))
    }
    return result
}

private fun focusTile(lng: Double, lat: Double, z: Int): GlobeTile {
    val folded = foldLng(lng)
    // Clamping keeps the focus inside the Mercator square so tileFor yields a valid row.
    val clampedLat = lat.coerceIn(-MAX_MERCATOR_LAT, MAX_MERCATOR_LAT)
    val (tileX, tileY) = tileFor(folded, clampedLat, z)
    return GlobeTile(z, tileX, tileY)
}

private fun cachedMetrics(
    metricsCache: MutableMap<GlobeTile, TileMetrics>,
    projection: GlobeProjection,
    source: TileSourceSpec,
    focusByZoom: Map<Int, GlobeTile>,
    tile: GlobeTile,
): TileMetrics =
    metricsCache.getOrPut(tile) {
        tileMetrics(tile, projection, source.tileSize, containsFocus = focusByZoom[tile.z] == tile)
    }

private fun visibleChildren(
    focusByZoom: Map<Int, GlobeTile>,
    metricsCache: MutableMap<GlobeTile, TileMetrics>,
    projection: GlobeProjection,
    source: TileSourceSpec,
    tile: GlobeTile,
): List<GlobeTile> {
    val focusedChild = focusByZoom[tile.z + 1]
    // The focus child is kept even if it is not visible, so the focus chain is never broken.
    return tile.children().filter { child ->
        child == focusedChild ||
            cachedMetrics(metricsCache, projection, source, focusByZoom, child).visible
    }
}

private fun enqueue(
    alreadySplit: Set<GlobeTile>,
    qualityZoom: Int,
    candidates: MinHeap<Candidate>,
    metricsCache: MutableMap<GlobeTile, TileMetrics>,
    projection: GlobeProjection,
    source: TileSourceSpec,
    focusByZoom: Map<Int, GlobeTile>,
    tile: GlobeTile,
) {
    val metrics = cachedMetrics(metricsCache, projection, source, focusByZoom, tile)
    // Example: an already split tile splits above √2 / 1.25 ≈ 1.131 px instead of 1.414 px.
    val target = if (tile in alreadySplit) TEXEL_ERROR_LIMIT / HYSTERESIS_BAND else TEXEL_ERROR_LIMIT
    // Tiles at the quality zoom are never queued, so children never go past it.
    if (tile.z < qualityZoom && metrics.visible && metrics.texelErrorPx > target) {
        // The error is negated so that smaller keys stand for larger errors.
        candidates.add(Candidate(-metrics.texelErrorPx, tile.z, tile.y, tile.x, tile))
    }
}
