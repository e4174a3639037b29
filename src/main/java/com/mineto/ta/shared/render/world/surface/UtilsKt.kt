/*
 * Helpers for the surface renderer. They resolve resident raster and terrain tiles to bytes, and
 * they decide which label anchors sit on visible tiles and sample ground heights for just those.
 * They also build flat tile quads and cached terrain grid templates, and decode, shade and
 * ocean-mask tile images before uploading GL textures and vertex buffers. Finally they turn globe
 * tile entries into draw tiles, texture requirements and one packed mesh atlas. The only shared
 * state is terrainGridTemplates, a cache kept in least-recently-used order and capped at four
 * entries.
 */
package com.mineto.ta.shared.render.world.surface

import com.mineto.ta.shared.render.BoundedImageDecodeException
import com.mineto.ta.shared.render.BoundedImageFailure
import com.mineto.ta.shared.render.GlConstructionScope
import com.mineto.ta.shared.render.assets.ImageTooLargeException
import com.mineto.ta.shared.render.assets.InvalidAssetException
import com.mineto.ta.shared.render.assets.TileSource
import com.mineto.ta.shared.render.decodeBoundedRgba
import com.mineto.ta.shared.render.gl.Gl
import com.mineto.ta.shared.render.gl.GlProgram
import com.mineto.ta.shared.render.gl.GlTexture
import com.mineto.ta.shared.render.gl.TextureFormat
import com.mineto.ta.shared.render.gl.TextureMagFilter
import com.mineto.ta.shared.render.gl.TextureMinFilter
import com.mineto.ta.shared.render.gl.VertexBufferBinding
import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.TILE_SIZE
import com.mineto.ta.shared.render.math.lnglatToWorldMany
import com.mineto.ta.shared.render.math.shimmer.waterNormalMips
import com.mineto.ta.shared.render.math.tiles.GlobeTile
import com.mineto.ta.shared.render.math.tiles.GlobeTileEntry
import com.mineto.ta.shared.render.math.tiles.RequirementKey
import com.mineto.ta.shared.render.math.tiles.TileKind
import com.mineto.ta.shared.render.math.tiles.globeTileMesh
import com.mineto.ta.shared.render.math.tiles.visibleTileKeys
import com.mineto.ta.shared.render.math.worldSize
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.round
import kotlin.math.sinh

/**
 * Four bytes per RGBA pixel, scaled by SURFACE_MIP_OVERHEAD to account for the mip chain. The
 * product is computed in Double and truncated, so a 256x256 tile counts as 262144 bytes times that
 * factor.
 */
internal fun surfaceTextureByteSize(width: Int, height: Int): Long =
    (width.toLong() * height * 4.0 * SURFACE_MIP_OVERHEAD).toLong()

/**
 * Gives every point a ground height of zero, for surfaces with no terrain.
 */
internal fun flatGroundZ(pointCount: Int): DoubleArray = DoubleArray(pointCount)

/**
 * Identifies a tile by kind, by the source's cacheKey and by z, x and y. Two sources with the same
 * cacheKey therefore resolve to the same resident entry.
 */
internal fun residentTileRequirement(
    kind: TileKind,
    source: TileSource,
    key: SurfaceTileKey,
): RequirementKey = RequirementKey(kind, source.cacheKey, key.z, key.x, key.y)

/**
 * Raster tiles are mandatory. A Ready tile yields its bytes, a tile known to be unavailable raises
 * RequiredResidentTileUnavailableException, and a tile never resolved (null) raises
 * MissingResidentTileException.
 */
internal fun ResidentTileSource.requireRasterBytes(
    source: TileSource,
    key: SurfaceTileKey,
): ByteArray {
    val requirement = residentTileRequirement(TileKind.RASTER, source, key)
    return when (val tile = lookup(requirement)) {
        is ResidentTile.Ready -> tile.bytes
        ResidentTile.KnownUnavailable ->
            throw RequiredResidentTileUnavailableException(requirement)
        null -> throw MissingResidentTileException(requirement)
    }
}

/**
 * Unlike raster, a terrain tile known to be unavailable gives null so the caller can fall back,
 * but a tile that was never resolved still throws.
 */
internal fun ResidentTileSource.optionalTerrainBytes(
    source: TileSource,
    key: SurfaceTileKey,
): ByteArray? {
    val requirement = residentTileRequirement(TileKind.TERRAIN, source, key)
    return when (val tile = lookup(requirement)) {
        is ResidentTile.Ready -> tile.bytes
        ResidentTile.KnownUnavailable -> null
        null -> throw MissingResidentTileException(requirement)
    }
}

/**
 * Returns one flag per label coordinate, true where the coordinate's raster
 * tile at [rasterZoom] is visible. Tile x wraps around the antimeridian and
 * tile y is clamped into the existing rows.
 */
internal fun labelTerrainGate(
    camera: Camera,
    rasterZoom: Int,
    lngs: DoubleArray,
    lats: DoubleArray,
): BooleanArray {
    require(lngs.size == lats.size) { "lngs and lats must have the same size" }
    // The number of tiles along each axis at this zoom, for example 8 at zoom 3.
    val mercatorTileCount = 1 shl rasterZoom
    // A hash set makes the check for each label a constant-time lookup.
    val visible = visibleTileKeys(camera, rasterZoom).toHashSet()
    val anchors = lnglatToWorldMany(lngs, lats, rasterZoom)
    val worldXs = anchors.first
    val worldYs = anchors.second
    // For example, at zoom 3 a world x that floors to tile -1 wraps to column 7 through mod, while
    // a y that floors to -1 or 9 is clamped to row 0 or 7.
    return BooleanArray(lngs.size) { index ->
        val tileX = floor(worldXs[index] / TILE_SIZE).toInt()
            .mod(mercatorTileCount)
        val tileY = floor(worldYs[index] / TILE_SIZE).toInt()
            .coerceIn(0, mercatorTileCount - 1)
        tileX to tileY in visible
    }
}

/**
 * Keys of every visible tile together with its eight neighbours. Tile x wraps
 * around the grid; rows outside the grid are skipped.
 */
internal fun paddedLabelTileKeys(
    visibleTiles: List<Pair<Int, Int>>,
    tileCount: Int,
): Set<Long> = buildSet {
    // Rows beyond the grid are dropped rather than clamped, while columns wrap with mod.
    // Overlapping neighbourhoods of adjacent visible tiles collapse to single keys in the set.
    for ((tileX, tileY) in visibleTiles) {
        for (y in (tileY - LABEL_PROJECTION_TILE_PADDING)..(tileY + LABEL_PROJECTION_TILE_PADDING)) {
            if (y !in 0 until tileCount) continue
            for (x in (tileX - LABEL_PROJECTION_TILE_PADDING)..(tileX + LABEL_PROJECTION_TILE_PADDING)) {
                add(labelTerrainTileKey(x.mod(tileCount), y))
            }
        }
    }
}

/**
 * Packs x into the high 32 bits and y into the low 32 bits, so x=3, y=5 gives 0x0000000300000005.
 * The mask stops a negative y from sign-extending into the x half.
 */
internal fun labelTerrainTileKey(x: Int, y: Int): Long =
    (x.toLong() shl 32) or (y.toLong() and 0xFFFFFFFFL)

internal suspend fun sampleGatedLabelWorldZ(
    lngs: DoubleArray,
    lats: DoubleArray,
    gate: BooleanArray,
    sampleGroundZ: suspend (DoubleArray, DoubleArray) -> DoubleArray,
): DoubleArray {
    require(lngs.size == lats.size && lngs.size == gate.size) {
        "label coordinates and terrain gate must have the same size"
    }
    // Records which positions passed the gate, so heights can be scattered back to them after
    // sampling.
    val gatedIndices = gate.indices.filter { gate[it] }
    // When no label passes the gate, the sampler is never called and every height is zero.
    if (gatedIndices.isEmpty()) return DoubleArray(lngs.size)
    val gatedLngs = DoubleArray(gatedIndices.size) { lngs[gatedIndices[it]] }
    val gatedLats = DoubleArray(gatedIndices.size) { lats[gatedIndices[it]] }
    // All gated anchors go to the sampler in one batch rather than one call per label.
    val gatedWorldZ = sampleGroundZ(gatedLngs, gatedLats)
    // The scatter step below relies on the sampler returning exactly one height per input point.
    require(gatedWorldZ.size == gatedIndices.size) {
        "terrain sampler returned ${gatedWorldZ.size} heights for ${gatedIndices.size} label anchors"
    }
    // With gate [false, true, true], gatedIndices is [1, 2]. The sampler's two heights land at
    // positions 1 and 2, and position 0 stays zero.
    return DoubleArray(lngs.size).also { worldZ ->
        gatedIndices.forEachIndexed { source, target -> worldZ[target] = gatedWorldZ[source] }
    }
}

/**
 * Samples ground heights only at [eligibleIndices]; every other label keeps a
 * height of zero.
 */
internal suspend fun sampleGatedLabelWorldZ(
    lngs: DoubleArray,
    lats: DoubleArray,
    eligibleIndices: IntArray,
    sampleGroundZ: suspend (DoubleArray, DoubleArray) -> DoubleArray,
): DoubleArray {
    require(lngs.size == lats.size) { "label coordinates must have the same size" }
    // Every index is range-checked before use, so a bad index fails here rather than during the
    // gather below.
    require(eligibleIndices.all { it in lngs.indices }) {
        "eligible label index lies outside the coordinate arrays"
    }
    // An empty index list skips the sampler and returns all zeros.
    if (eligibleIndices.isEmpty()) return DoubleArray(lngs.size)
    val gatedLngs = DoubleArray(eligibleIndices.size) { lngs[eligibleIndices[it]] }
    val gatedLats = DoubleArray(eligibleIndices.size) { lats[eligibleIndices[it]] }
    val gatedWorldZ = sampleGroundZ(gatedLngs, gatedLats)
    require(gatedWorldZ.size == eligibleIndices.size) {
        "terrain sampler returned ${gatedWorldZ.size} heights for ${eligibleIndices.size} label anchors"
    }
    // If an index appears more than once, each occurrence is sampled and the last sampled height
    // wins.
    return DoubleArray(lngs.size).also { worldZ ->
        eligibleIndices.indices.forEach { source ->
            worldZ[eligibleIndices[source]] = gatedWorldZ[source]
        }
    }
}

/** One flat tile split diagonally into two triangles. */
internal fun flatPlaneTileVertices(cameraZoom: Double, zf: Int, rawX: Int, y: Int): FloatArray =
    FloatArray(30).also { output ->
        writeFlatPlaneTileVertices(cameraZoom, zf, rawX, y, output, 0)
    }

/**
 * Writes one tile into [output] at [offset] and returns the offset after it.
 * [rawX] is not wrapped, so it may be negative or exceed the tile count.
 */
internal fun writeFlatPlaneTileVertices(
    cameraZoom: Double,
    zf: Int,
    rawX: Int,
    y: Int,
    output: FloatArray,
    offset: Int,
): Int {
    // Size of one zoom-zf tile in the world at the camera's zoom. For example, when zf equals the
    // camera zoom this is TILE_SIZE-sized tiles of a world that is 2^zf tiles across.
    val size = worldSize(cameraZoom) / (1 shl zf)
    val x0 = rawX * size
    val x1 = x0 + size
    val y0 = y * size
    val y1 = y0 + size

    // Six vertices of five floats each: x, y, z, u and v.
    val floatsPerTile = 30
    require(offset >= 0 && offset <= output.size - floatsPerTile) {
        "flat tile needs $floatsPerTile floats at offset $offset, capacity=${output.size}"
    }
    var cursor = offset

    // Each call appends one vertex and advances the shared cursor, which becomes the returned end
    // offset.
    fun vertex(px: Double, py: Double, tu: Float, tv: Float) {
        output[cursor++] = px.toFloat()
        output[cursor++] = py.toFloat()
        // The plane is flat, so every vertex has z = 0.
        output[cursor++] = 0f
        output[cursor++] = tu
        output[cursor++] = tv
    }

    // The two triangles share the diagonal from (x1, y0) to (x0, y1). The texture's u runs 0 to 1
    // across x and v runs 0 to 1 down y.
    vertex(x0, y0, 0f, 0f)
    vertex(x1, y0, 1f, 0f)
    vertex(x0, y1, 0f, 1f)
    vertex(x1, y0, 1f, 0f)
    vertex(x1, y1, 1f, 1f)
    vertex(x0, y1, 0f, 1f)
    // Always offset + 30, so calls can be chained to pack consecutive tiles into one array.
    return cursor
}

/** Latitude in degrees at [worldY] in a Mercator world of size [world]. */
internal fun mercatorLatitude(worldY: Double, world: Double): Double =
    atan(sinh(PI * (1.0 - 2.0 * worldY / world))) * 180.0 / PI

/**
 * Bilinear resampling with pixel-centre mapping; samples are clamped to the
 * source bounds.
 */
internal fun resizeBilinear(
    source: FloatArray,
    sourceWidth: Int,
    sourceHeight: Int,
    targetWidth: Int,
    targetHeight: Int,
): FloatArray {
    val result = FloatArray(targetWidth * targetHeight)
    // Per-column lower index, upper index and fraction are computed once and reused for every row.
    val xStops = IntArray(targetWidth)
    val xNext = IntArray(targetWidth)
    val xFractions = DoubleArray(targetWidth)
    for (x in 0 until targetWidth) {
        // Maps pixel centres, so shrinking width 4 to 2 samples source x = 0.5 and 2.5. Enlarging
        // 2 to 4 gives -0.25 for x = 0, which is clamped to 0.
        val sourceX =
            (((x + 0.5) * sourceWidth / targetWidth) - 0.5)
                .coerceIn(0.0, (sourceWidth - 1).toDouble())
        val lower = floor(sourceX).toInt()
        xStops[x] = lower
        // At the last column the upper index repeats the lower one. The clamp also makes the
        // fraction zero there, so no read goes past the row.
        xNext[x] = minOf(lower + 1, sourceWidth - 1)
        xFractions[x] = sourceX - lower
    }
    for (y in 0 until targetHeight) {
        val sourceY =
            (((y + 0.5) * sourceHeight / targetHeight) - 0.5)
                .coerceIn(0.0, (sourceHeight - 1).toDouble())
        val yLower = floor(sourceY).toInt()
        val yNext = minOf(yLower + 1, sourceHeight - 1)
        val yFraction = sourceY - yLower
        for (x in 0 until targetWidth) {
            val xLower = xStops[x]
            val xHigh = xNext[x]
            val xFraction = xFractions[x]
            // Interpolates horizontally along the upper and lower source rows, then blends those
            // two results vertically by yFraction.
            val top =
                source[yLower * sourceWidth + xLower] * (1.0 - xFraction) +
                    source[yLower * sourceWidth + xHigh] * xFraction
            val bottom =
                source[yNext * sourceWidth + xLower] * (1.0 - xFraction) +
                    source[yNext * sourceWidth + xHigh] * xFraction
            result[y * targetWidth + x] =
                (top * (1.0 - yFraction) + bottom * yFraction).toFloat()
        }
    }
    return result
}

internal fun terrainGridTemplate(segments: Int): TerrainGridTemplate {
    require(segments >= 1) { "terrain grid segments must be positive" }
    // Removing and reinserting a hit moves it to the end of the insertion-ordered map, which keeps
    // the cache in least-recently-used order.
    terrainGridTemplates.remove(segments)?.let { template ->
        terrainGridTemplates[segments] = template
        return template
    }
    // A grid of n segments has n + 1 vertices per side. For n = 2 that is 9 vertices and 18 uv
    // doubles, both coordinates running 0 to 1.
    val edge = segments + 1
    val uv = DoubleArray(edge * edge * 2)
    for (y in 0 until edge) {
        for (x in 0 until edge) {
            val offset = (y * edge + x) * 2
            uv[offset] = x.toDouble() / segments
            uv[offset + 1] = y.toDouble() / segments
        }
    }
    // Each cell is drawn as two triangles, so it needs six indices.
    val indices = IntArray(segments * segments * 6)
    var cursor = 0
    for (y in 0 until segments) {
        for (x in 0 until segments) {
            // For segments = 2 the first cell has topLeft 0 and bottomRight 4, giving triangles
            // (0, 1, 3) and (1, 4, 3).
            val topLeft = y * edge + x
            val bottomRight = topLeft + edge + 1
            indices[cursor++] = topLeft
            indices[cursor++] = topLeft + 1
            indices[cursor++] = topLeft + edge
            indices[cursor++] = topLeft + 1
            indices[cursor++] = bottomRight
            indices[cursor++] = topLeft + edge
        }
    }
    return TerrainGridTemplate(uv, indices).also { template ->
        terrainGridTemplates[segments] = template
        // Evicts from the front, the least recently used entry, until at most four templates
        // remain.
        while (terrainGridTemplates.size > 4) {
            terrainGridTemplates.remove(terrainGridTemplates.keys.first())
        }
    }
}

internal fun decodeSurfaceImage(bytes: ByteArray): SurfaceImage {
    val decoded = try {
        decodeBoundedRgba(bytes, "surface tile")
    } catch (error: BoundedImageDecodeException) {
        // The TOO_LARGE bounded-decode failure becomes ImageTooLargeException. Every other decode
        // failure becomes InvalidAssetException, which keeps the original cause.
        if (error.failure == BoundedImageFailure.TOO_LARGE)
            throw ImageTooLargeException(error.message ?: "surface tile is too large")
        throw InvalidAssetException(error.message ?: "surface tile decode failed", error.cause)
    }
    return SurfaceImage(decoded.width, decoded.height, decoded.rgba)
}

/**
 * Multiplies the RGB of every pixel in [rgba] in place by its [shade] factor,
 * rounding and clamping to a byte; alpha is left untouched. [rgba] holds four
 * bytes for each entry of [shade].
 */
internal fun applyHillshade(rgba: ByteArray, shade: FloatArray) {
    require(rgba.size == shade.size * 4)
    for (pixel in shade.indices) {
        val channel = pixel * 4
        val factor = shade[pixel]
        // The mask turns each signed byte into 0..255 before scaling.
        val red = rgba[channel].toInt() and 0xff
        val green = rgba[channel + 1].toInt() and 0xff
        val blue = rgba[channel + 2].toInt() and 0xff
        // For example, red 200 with factor 0.75 becomes 150, and with factor 1.5 the 300 is
        // clamped to 255.
        rgba[channel] = round(red * factor).toInt().coerceIn(0, 255).toByte()
        rgba[channel + 1] = round(green * factor).toInt().coerceIn(0, 255).toByte()
        rgba[channel + 2] = round(blue * factor).toInt().coerceIn(0, 255).toByte()
    }
}

internal fun applyOceanMask(
    image: SurfaceImage,
    key: SurfaceTileKey,
    masks: OceanMaskProvider?,
): Boolean {
    // With no mask provider the image is left untouched and the tile reports no ocean.
    if (masks == null) return false
    val mask = masks.alphaForSurfaceTile(key.z, key.x, key.y, image.width, image.height)
    require(mask.alpha.size == image.width * image.height) {
        "prepared ocean mask has ${mask.alpha.size} bytes for ${image.width}x${image.height}"
    }
    // Only the alpha byte of each pixel is replaced; the RGB bytes stay as they were.
    for (pixel in mask.alpha.indices) {
        image.rgba[pixel * 4 + 3] = mask.alpha[pixel]
    }
    return mask.hasOcean
}

/**
 * Sums are kept in Long, and the result is the unweighted mean per channel. An image with zero
 * pixels gives NaN for each channel.
 */
internal fun averageRgb(image: SurfaceImage): SurfaceAverageRgb {
    var red = 0L
    var green = 0L
    var blue = 0L
    val count = image.width * image.height
    repeat(count) { pixel ->
        val offset = pixel * 4
        red += image.rgba[offset].toInt() and 0xff
        green += image.rgba[offset + 1].toInt() and 0xff
        blue += image.rgba[offset + 2].toInt() and 0xff
    }
    return SurfaceAverageRgb(red.toDouble() / count, green.toDouble() / count, blue.toDouble() / count)
}

internal fun surfaceEdgeColors(
    currentZf: Int?,
    averages: Map<SurfaceTileKey, SurfaceAverageRgb>,
): Pair<SurfaceRgb?, SurfaceRgb?> {
    // With no current zoom, neither edge colour exists.
    val z = currentZf ?: return null to null
    // The two edge rows are 0 and 2^z - 1, for example rows 0 and 7 at zoom 3.
    val edge = 1 shl z
    return surfaceEdgeRowAverage(averages, z, 0) to surfaceEdgeRowAverage(averages, z, edge - 1)
}

private fun surfaceEdgeRowAverage(
    averages: Map<SurfaceTileKey, SurfaceAverageRgb>,
    currentZf: Int,
    y: Int,
): SurfaceRgb? {
    // Averages the per-tile averages of one row at one zoom with equal weight per tile, then
    // rounds each channel. A row with no averaged tiles gives null.
    val averageColors = averages
        .filterKeys { key -> key.z == currentZf && key.y == y }
        .values
    if (averageColors.isEmpty()) return null
    return SurfaceRgb(
        round(averageColors.sumOf { it.red } / averageColors.size).toInt(),
        round(averageColors.sumOf { it.green } / averageColors.size).toInt(),
        round(averageColors.sumOf { it.blue } / averageColors.size).toInt(),
    )
}

/**
 * A water normal texture is needed exactly when an ocean mask provider exists.
 */
internal fun surfaceNeedsWaterNormal(oceanMasks: OceanMaskProvider?): Boolean =
    oceanMasks != null

internal fun uploadWaterNormalTexture(gl: Gl): GlTexture {
    val levels = waterNormalMips
    // Level 0 is uploaded at 1024x1024 in RG8 from the first entry of waterNormalMips.
    val texture =
        gl.texture2d(1024, 1024, TextureFormat.RG8, levels[0])
    try {
        // After the mip chain is allocated, levels 1 through the last are overwritten with the
        // precomputed mips.
        gl.buildMipmaps(texture, levels.lastIndex)
        for (level in 1..levels.lastIndex) gl.writeTexture(texture, levels[level], level)
        gl.setTextureFilter(
            texture,
            TextureMinFilter.LINEAR_MIPMAP_LINEAR,
            TextureMagFilter.LINEAR,
        )
        gl.setTextureWrap(texture, true, true)
        return texture
    } catch (failure: Throwable) {
        gl.releaseTexture(texture)
        throw failure
    }
}

internal fun uploadSurfaceTileTexture(
    gl: Gl,
    image: SurfaceImage,
    useAnisotropy: Boolean,
): GlTexture {
    val construction = GlConstructionScope()
    // The release callback is registered with the scope, which ties the texture to the scope's
    // cleanup until commit.
    val texture = construction.acquire({ gl.texture2d(image.width, image.height, TextureFormat.RGBA8, image.rgba) }) {
        gl.releaseTexture(it)
    }
    construction.protect {
        gl.buildMipmaps(texture)
        gl.setTextureFilter(texture, TextureMinFilter.LINEAR_MIPMAP_LINEAR, TextureMagFilter.LINEAR)
        if (useAnisotropy) gl.setTextureAnisotropy(texture, gl.capabilities.maxAnisotropy)
        gl.setTextureWrap(texture, false, false)
    }
    // Commit is reached only after every setup step in protect has returned.
    construction.commit()
    return texture
}

internal fun growSurfaceVertexCapacity(
    gl: Gl,
    program: GlProgram,
    vertices: Int,
): SurfaceVertexCapacity {
    val construction = GlConstructionScope()
    // Capacity in bytes is vertices times floats per vertex times 4. It is at least 1, so a
    // request for zero vertices still allocates.
    val buffer = construction.acquire({ gl.buffer(max(1, vertices * SURFACE_FLOATS_PER_VERTEX * 4)) }) { gl.releaseBuffer(it) }
    val vertexArray = construction.acquire({
        // The "3f 2f" layout binds position and uv in the same order as the vertices written by
        // writeFlatPlaneTileVertices.
        gl.vertexArray(
            program,
            listOf(VertexBufferBinding(buffer, "3f 2f", "pos", "uv")),
        )
    }) { gl.releaseVertexArray(it) }
    construction.commit()
    return SurfaceVertexCapacity(buffer, vertexArray, vertices)
}

internal fun globeDrawTiles(entries: List<GlobeTileEntry>): List<GlobeDrawTile> =
    entries.map { entry ->
        val key = SurfaceTileKey(entry.tile.z, entry.tile.x, entry.tile.y)
        val parentKey = entry.parent?.let { SurfaceTileKey(it.z, it.x, it.y) }
        // A tile without a parent draws fully opaque. When a parent exists, the tile's alpha is
        // clamped to 0..1.
        GlobeDrawTile(
            entry = entry,
            key = key,
            parentKey = parentKey,
            alpha = if (parentKey == null) 1.0 else entry.alpha.coerceIn(0.0, 1.0),
            parentOffset = parentKey?.let { (entry.tile.x and 1).toDouble() to (entry.tile.y and 1).toDouble() },
        )
    }

/**
 * Lists each tile key followed by the parent keys, with duplicates removed in first-seen order, so
 * each texture is required once.
 */
internal fun globeTextureRequirements(drawTiles: List<GlobeDrawTile>): List<SurfaceTileKey> =
    (drawTiles.map { it.key } + drawTiles.mapNotNull { it.parentKey }).distinct()

/**
 * Packs the meshes of the distinct [tiles] into one vertex array, recording
 * each tile's first vertex and vertex count (five floats per vertex).
 */
internal fun buildGlobeMeshAtlas(tiles: Iterable<GlobeTile>): GlobeMeshAtlas {
    // Deduplicating means each tile's mesh is generated and stored only once, even when the tile
    // is listed repeatedly.
    val unique = tiles.distinct()
    val meshes = unique.map { tile -> globeTileMesh(tile.z, tile.x, tile.y) }
    val vertices = FloatArray(meshes.sumOf { it.size })
    val ranges = LinkedHashMap<GlobeTile, GlobeMeshRange>()
    var startFloat = 0
    meshes.forEachIndexed { index, mesh ->
        val startVertex = startFloat / SURFACE_FLOATS_PER_VERTEX
        mesh.forEach { component -> vertices[startFloat++] = component.toFloat() }
        ranges[unique[index]] = GlobeMeshRange(startVertex, mesh.size / SURFACE_FLOATS_PER_VERTEX)
    }
    return GlobeMeshAtlas(vertices, ranges)
}

/**
 * A least-recently-used cache of grid templates keyed by segment count, read and trimmed only by
 * terrainGridTemplate.
 */
private val terrainGridTemplates = LinkedHashMap<Int, TerrainGridTemplate>()
