/*
 * Draws raster map tiles as a mercator plane, either flat or draped over a terrain mesh with
 * hillshade baked into each texture, plus ocean shimmer driven by per-tile wave uniforms. Each
 * draw computes the raster zoom and the visible tile placements. It then writes the vertices of
 * every placement into one shared scratch array and GPU buffer, and issues one draw call per
 * placement over that placement's slice of the buffer. Tile textures are decoded and uploaded
 * lazily by texture() and kept in a byte-budgeted LRU whose eviction callback releases the GL
 * texture. Because shading and ocean masks are baked in at upload, a change of active terrain
 * empties the cache, and ocean masks can only change while the cache is empty.
 */
package com.mineto.ta.shared.render.world.surface

import com.mineto.ta.shared.render.GlConstructionScope
import com.mineto.ta.shared.render.assets.TileSource
import com.mineto.ta.shared.render.gl.Gl
import com.mineto.ta.shared.render.gl.GlBuffer
import com.mineto.ta.shared.render.gl.GlProgram
import com.mineto.ta.shared.render.gl.GlTexture
import com.mineto.ta.shared.render.gl.GlVertexArray
import com.mineto.ta.shared.render.gl.PrimitiveMode
import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.shimmer.ShimmerPhases
import com.mineto.ta.shared.render.math.shimmer.shimmerStrength
import com.mineto.ta.shared.render.math.shimmer.tileWaveFrame
import com.mineto.ta.shared.render.math.tiles.rasterTileZoom
import com.mineto.ta.shared.render.math.tiles.visibleTilePlacements
import com.mineto.ta.shared.render.runBestEffortCleanup
import com.mineto.ta.shared.render.shaders.planeSurfaceProgram

/**
 * 2D/spherical-mercator tile surface renderer. Owns its shader program,
 * texture cache, and one reusable vertex buffer/vertex array pair that grows
 * to fit the visible tiles.
 *
 * @param source the mercator [TileSource] to read raster tiles from.
 * @param tileZoomBias offset added to the raster tile zoom.
 */
internal class PlaneSurface(
    private val gl: Gl,
    private val residentTiles: ResidentTileSource,
    private val source: TileSource,
    oceanMasks: OceanMaskProvider? = null,
    textureCacheBudgetBytes: Long = PLANE_TEXTURE_CACHE_BUDGET_MB * 1024L * 1024L,
    private val tileZoomBias: Int = 0,
    private val terrainEnabled: () -> Boolean = { true },
) {
    // The program, and the water normal texture when one is needed at construction, are acquired
    // through this scope together with their release functions, and init ends with commit().
    private val construction = GlConstructionScope()
    private val program: GlProgram = construction.acquire({ planeSurfaceProgram(gl) }, gl::releaseProgram)
    // Keys are wrapped tile coordinates, the budget is in bytes, and the eviction callback
    // releases the GL texture held by the evicted entry.
    private val textures = ByteBudgetLru<SurfaceTileKey, CachedSurfaceTexture>(
        textureCacheBudgetBytes,
    ) { _, cached -> gl.releaseTexture(cached.texture) }
    private var waterNormal: GlTexture? = null
    private var vertexBuffer: GlBuffer? = null
    private var vertexArray: GlVertexArray? = null
    // Counted in vertices and tracks the GPU buffer, whereas vertexScratch is CPU staging sized in
    // floats and grows on its own.
    private var vertexCapacity = 0
    private var vertexScratch = FloatArray(0)

    /** Raster zoom of the last drawn frame, used by [edgeColors]. */
    private var currentZf: Int? = null
    // Reused across frames: draw clears it first and refills it only when at least one vertex was
    // written.
    private val shadowReceiverFrame = PlaneSurfaceFrame()
    private val labelTerrainGateIndex = LabelTerrainGateIndex()
    private var imageDecoder: SurfaceImageDecoder? = null
    private var released = false

    private var terrain: SurfaceTerrain? = null

    /** Terrain whose hillshade is baked into the cached textures, or null for flat shading. */
    private var shadedTerrain: SurfaceTerrain? = null

    private var oceanMasks: OceanMaskProvider? = null

    // Compared by identity, so passing the same instance again keeps the cached textures, while a
    // different instance drops them and resets the new terrain's surface cache.
    fun setTerrain(value: SurfaceTerrain?) {
        checkLive()
        if (terrain !== value) {
            textures.clear()
            value?.resetSurfaceCache()
        }
        terrain = value
    }

    fun setOceanMasks(value: OceanMaskProvider?) {
        checkLive()
        // hasOcean and the mask are baked into each cached texture, so a different provider is
        // only accepted while nothing has been uploaded yet.
        check(textures.size == 0 || value === oceanMasks) {
            "ocean masks must be attached before surface upload"
        }
        // The normal texture is uploaded at most once and kept even if the masks are later set to
        // null; its sampler is moved from unit 0 to unit 1.
        if (surfaceNeedsWaterNormal(value) && waterNormal == null) {
            waterNormal = uploadWaterNormalTexture(gl)
            gl.setInt(program, "water_normal", 1)
        }
        oceanMasks = value
    }

    init {
        construction.protect {
            // Both samplers start on unit 0, and water_normal is moved to unit 1 only once a
            // normal texture exists.
            gl.setInt(program, "tile", 0)
            gl.setInt(program, "water_normal", 0)
        }
        if (surfaceNeedsWaterNormal(oceanMasks) && waterNormal == null) {
            waterNormal = construction.acquire(
                { uploadWaterNormalTexture(gl) },
                gl::releaseTexture,
            )
            construction.protect { gl.setInt(program, "water_normal", 1) }
        }
        // The oceanMasks field initializer (null) runs before this init block, so the constructor
        // argument has to be stored here.
        this.oceanMasks = oceanMasks
        construction.commit()
    }

    /** Decodes and uploads every missing tile among [keys]. */
    internal fun prewarmTextures(keys: List<SurfaceTileKey>) {
        checkLive()
        // Duplicate keys are dropped so each tile is decoded at most once. An empty list returns
        // before activeTerrain() runs, so it cannot clear the cache.
        val closure = keys.distinct()
        if (closure.isEmpty()) return
        val activeTerrain = activeTerrain()
        activeTerrain?.beginFrame()
        // Shade tiles for the whole batch are prepared before texture() asks the mesh sampler for
        // per-tile shade images.
        activeTerrain?.prepareSurfaceShadeTiles(closure)
        closure.forEach { texture(it) }
    }

    /** Uploads [key] if it is not cached yet. Returns whether an upload was done. */
    internal fun prewarmTextureIfMissing(key: SurfaceTileKey): Boolean {
        checkLive()
        // Returns true whenever the key was absent, even though prewarmTextures may also upload
        // nothing new for other reasons.
        if (textures.peek(key) != null) return false
        prewarmTextures(listOf(key))
        return true
    }

    suspend fun draw(camera: Camera, phases: ShimmerPhases = ShimmerPhases(0.0, 0.0, 0.0)) {
        checkLive()
        shadowReceiverFrame.clear()
        val zf = rasterTileZoom(camera.zoom, source.zoomShift, tileZoomBias)
        currentZf = zf
        tilesDrawn = 0
        // n is the tile count per axis at zoom zf. A placement's rawX can fall outside [0, n) when
        // the world wraps, and Kotlin's mod maps it back: with zf = 2 (n = 4), rawX = -1 gives 3
        // and rawX = 5 gives 1.
        val n = 1 shl zf

        val placements = visibleTilePlacements(camera, zf)
        // Placements can repeat one tile across world copies, so this counts distinct wrapped
        // keys, not draw calls.
        uniqueTiles = placements.mapTo(mutableSetOf()) { (rawX, y) ->
            SurfaceTileKey(zf, rawX.mod(n), y)
        }.size
        // Resolved before any texture lookup this frame, so a terrain switch empties the cache
        // before tiles are fetched.
        val activeTerrain = activeTerrain()
        activeTerrain?.beginFrame()
        activeTerrain?.prepareSurfaceTiles(placements.map { (rawX, y) ->
            SurfaceTileKey(zf, rawX.mod(n), y)
        }.distinct(), camera.zoom)

        gl.setMat4(program, "mvp", camera.viewProj().toColumnMajorFloats())
        gl.setVec2(program, "shimmer_drift", phases.driftU.toFloat(), phases.driftV.toFloat())
        gl.setFloat(program, "shimmer_broad_phase", phases.broad.toFloat())
        waterNormal?.let { gl.bindTexture(it, 1) }

        // -1 tells the shader that no ocean masks exist. Below, tiles without ocean get 0 instead
        // of the zoom strength.
        val zoomStrength = if (oceanMasks == null) -1.0 else shimmerStrength(camera.zoom, source.zoomShift)
        // Every placement takes a fixed slice of this many vertices, which is what lets the draw
        // loop address a tile at index * verticesPerTile.
        val verticesPerTile = if (activeTerrain == null) {
            PLANE_VERTICES_PER_QUAD
        } else {
            terrainGridTemplate(TERRAIN_GRID_SEGMENTS).triangleIndices.size
        }
        val totalVertices = placements.size * verticesPerTile
        ensureVertexCapacity(totalVertices)
        var writeOffset = 0
        // Each writer appends one tile's vertices to vertexScratch and returns the next write
        // position, which is passed on to the following tile.
        placements.forEach { (rawX, y) ->
            val meshSampler = activeTerrain?.meshSampler
            writeOffset = if (meshSampler != null) {
                meshSampler.writeTileVertices(camera.zoom, zf, rawX, y, vertexScratch, writeOffset)
            } else {
                writeFlatPlaneTileVertices(camera.zoom, zf, rawX, y, vertexScratch, writeOffset)
            }
        }
        // With nothing written, the GPU buffer is left alone and shadowReceiverFrame stays
        // cleared, so shadowReceiverFrame() returns null.
        if (writeOffset > 0) {
            val drawnBuffer = checkNotNull(vertexBuffer)
            gl.write(drawnBuffer, vertexScratch, writeOffset)
            shadowReceiverFrame.update(drawnBuffer, totalVertices, vertexScratch)
        }

        placements.forEachIndexed { index, (rawX, y) ->
            val x = rawX.mod(n)
            val key = SurfaceTileKey(zf, x, y)
            // A cache miss decodes and uploads here, in the middle of the frame.
            val cached = texture(key)
            gl.bindTexture(cached.texture, 0)
            // Uses the wrapped x, so every world copy of a tile gets the same wave frame.
            val wave = tileWaveFrame(zf, key.x, y)
            gl.setFloat(program, "broad_origin", wave.broadOrigin.toFloat())
            gl.setVec2(program, "normal_origin", wave.normalOrigin.first.toFloat(), wave.normalOrigin.second.toFloat())
            gl.setVec4(
                program,
                "normal_matrix",
                wave.normalMatrix[0].toFloat(),
                wave.normalMatrix[1].toFloat(),
                wave.normalMatrix[2].toFloat(),
                wave.normalMatrix[3].toFloat(),
            )
            gl.setFloat(program, "wave_scale", wave.scale.toFloat())
            val strength = if (oceanMasks == null) {
                -1.0
            } else {
                if (cached.hasOcean) zoomStrength else 0.0
            }
            gl.setFloat(
                program,
                "shimmer_strength",
                strength.toFloat(),
            )
            // The start index matches the slice layout of the write pass: placement 3 with 6
            // vertices per tile starts at vertex 18.
            gl.draw(checkNotNull(vertexArray), PrimitiveMode.TRIANGLES, verticesPerTile, index * verticesPerTile)
            tilesDrawn += 1
        }
    }

    // Both counters are reset and recomputed by each draw.
    var tilesDrawn: Int = 0
        private set
    var uniqueTiles: Int = 0
        private set

    // Allocating wrapper around meshGroundZInto.
    fun meshGroundZ(lngs: DoubleArray, lats: DoubleArray, cameraZoom: Double): DoubleArray {
        val output = DoubleArray(lngs.size)
        meshGroundZInto(lngs, lats, cameraZoom, output)
        return output
    }

    /** Variant of [meshGroundZ] that writes into [output]. */
    internal fun meshGroundZInto(
        lngs: DoubleArray,
        lats: DoubleArray,
        cameraZoom: Double,
        output: DoubleArray,
    ) {
        checkLive()
        require(lngs.size == lats.size) { "lngs and lats must have the same size" }
        require(output.size >= lngs.size) {
            "Plane terrain output needs ${lngs.size} values, got ${output.size}"
        }
        val terrain = activeTerrain()
        // With terrain disabled or absent, the first lngs.size entries become 0 and any extra
        // output entries are left untouched.
        if (terrain == null) {
            output.fill(0.0, 0, lngs.size)
            return
        }
        terrain.meshGroundZInto(lngs, lats, cameraZoom, source.zoomShift, tileZoomBias, output)
    }

    /** Vertex mesh of the last drawn frame, or null when nothing was drawn. */
    internal fun shadowReceiverFrame(): PlaneSurfaceFrame? {
        checkLive()
        return shadowReceiverFrame.takeIf { it.vertexCount > 0 }
    }

    /** Label Z samples for plane projection mode. */
    internal suspend fun labelWorldZ(lngs: DoubleArray, lats: DoubleArray, camera: Camera): DoubleArray =
        labelProjectionSamples(lngs, lats, camera).worldZ

    /**
     * Same values as [labelWorldZ], together with the candidate indices of
     * the terrain gate selection.
     */
    internal suspend fun labelProjectionSamples(
        lngs: DoubleArray,
        lats: DoubleArray,
        camera: Camera,
    ): PlaneLabelProjectionSamples {
        checkLive()
        require(lngs.size == lats.size) { "lngs and lats must have the same size" }
        // Same zoom formula as draw, so the gate selection refers to the tiles currently drawn.
        val rasterZoom = rasterTileZoom(camera.zoom, source.zoomShift, tileZoomBias)
        val selection = labelTerrainGateIndex.selection(camera, rasterZoom, lngs, lats)
        val terrainIndices = selection.terrainIndices
        // Only the gated terrain indices go through meshGroundZ.
        val worldZ = sampleGatedLabelWorldZ(lngs, lats, terrainIndices) { gatedLngs, gatedLats ->
            meshGroundZ(gatedLngs, gatedLats, camera.zoom)
        }
        return PlaneLabelProjectionSamples(worldZ, selection.candidateIndices)
    }

    /** Edge colors computed from the average colors of the cached tile
     * textures and the zoom of the last drawn frame. */
    fun edgeColors(): Pair<SurfaceRgb?, SurfaceRgb?> {
        // Tiles without an average colour are skipped. currentZf is still null until the first
        // draw.
        val averages = textures.keys
            .mapNotNull { key -> textures.peek(key)?.averageRgb?.let { key to it } }
            .toMap()
        return surfaceEdgeColors(currentZf, averages)
    }

    fun release() {
        // The flag is set before cleanup, so a failed cleanup still leaves the surface released
        // and later calls to release() do nothing.
        if (released) return
        released = true
        shadowReceiverFrame.clear()
        val ownedImageDecoder = imageDecoder
        imageDecoder = null
        // Textures are cleared before the program is released. A cleanup failure is rethrown only
        // after the fields below are nulled.
        val failure = runBestEffortCleanup(
            listOfNotNull<() -> Unit>(
                { textures.clear() },
                ownedImageDecoder?.let { decoder -> { decoder.close() } },
                waterNormal?.let { texture -> { gl.releaseTexture(texture) } },
                vertexArray?.let { array -> { gl.releaseVertexArray(array) } },
                vertexBuffer?.let { buffer -> { gl.releaseBuffer(buffer) } },
                { gl.releaseProgram(program) })
        )
        waterNormal = null
        vertexArray = null
        vertexBuffer = null
        vertexScratch = FloatArray(0)
        failure?.let { throw it }
    }

    private fun texture(key: SurfaceTileKey): CachedSurfaceTexture =
        textures[key] ?: run {
            // Cache miss path: fetch the raster bytes, decode with a lazily created, reused
            // decoder, bake hillshade and the ocean mask, average the colour, upload, and store
            // with its byte size.
            val bytes = residentTiles.requireRasterBytes(source, key)
            val decoder = imageDecoder ?: SurfaceImageDecoder().also {
                imageDecoder = it
            }
            val image = decoder.decode(bytes)
            activeTerrain()?.let { terrain ->
                val shade = terrain.meshSampler!!
                    .shadeImage(key.z, key.x, key.y, image.width, image.height)
                applyHillshade(image.rgba, shade)
            }
            val hasOcean = applyOceanMask(image, key, oceanMasks)
            val averageRgb = averageRgb(image)
            uploadSurfaceTileTexture(gl, image, useAnisotropy = true).let { texture ->
                val cached = CachedSurfaceTexture(texture, hasOcean, averageRgb)
                textures.put(
                    key,
                    cached,
                    surfaceTextureByteSize(image.width, image.height),
                )
                cached
            }
        }

    // terrainEnabled is evaluated on every call. Cached textures carry the shading of the terrain
    // that was active when they were uploaded, so a change of the active terrain empties the cache.
    private fun activeTerrain(): SurfaceTerrain? {
        val active = if (terrainEnabled()) terrain else null
        // Compared by identity, so turning terrainEnabled off and back on clears the cache both
        // times.
        if (active !== shadedTerrain) {
            textures.clear()
            shadedTerrain = active
        }
        return active
    }

    private fun ensureVertexCapacity(vertices: Int) {
        // Five floats per vertex.
        val requiredFloats = vertices * SURFACE_FLOATS_PER_VERTEX
        // The scratch array only grows. Its old contents are dropped, which is harmless because
        // draw rewrites every vertex each frame.
        if (vertexScratch.size < requiredFloats) {
            vertexScratch = FloatArray(requiredFloats)
        }
        // Reuses the current buffer when it already fits, so no GL objects are created on most
        // frames.
        if (vertices <= vertexCapacity && vertexArray != null) return
        val capacity = growSurfaceVertexCapacity(gl, program, vertices)
        val oldBuffer = vertexBuffer
        val oldVertexArray = vertexArray
        // The new buffer and array are installed before the old ones are released, so a failing
        // release still leaves working objects in place.
        vertexBuffer = capacity.buffer
        vertexArray = capacity.vertexArray
        vertexCapacity = capacity.capacity
        runBestEffortCleanup(
            listOfNotNull<() -> Unit>(
                oldVertexArray?.let { array -> { gl.releaseVertexArray(array) } },
                oldBuffer?.let { buffer -> { gl.releaseBuffer(buffer) } })
        )?.let { throw it }
    }

    // Guards most entry points so that use after release() throws IllegalStateException.
    private fun checkLive() {
        check(!released) { "PlaneSurface has been released" }
    }

}
