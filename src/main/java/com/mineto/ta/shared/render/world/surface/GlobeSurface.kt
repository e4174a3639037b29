/*
 * Draws the globe surface for one frame. draw() asks the schedule for the frame's entries and
 * turns them into draw tiles. Their meshes are packed into one shared vertex buffer, which is
 * rebuilt only when the set of tiles changes. Each tile's vertex range is then drawn with its own
 * texture in unit 0 and its parent's texture, or its own, in unit 1. Textures are decoded on first
 * use from resident raster bytes and kept in a byte-budgeted cache whose removal callback releases
 * the GL texture. After release(), draw and prewarm calls fail checkLive.
 */
package com.mineto.ta.shared.render.world.surface

import com.mineto.ta.shared.render.GlConstructionScope
import com.mineto.ta.shared.render.assets.TileSource
import com.mineto.ta.shared.render.gl.Gl
import com.mineto.ta.shared.render.gl.GlProgram
import com.mineto.ta.shared.render.gl.PrimitiveMode
import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.tiles.GLOBE_TEXTURE_CACHE_BYTES
import com.mineto.ta.shared.render.math.tiles.GlobeTile
import com.mineto.ta.shared.render.math.tiles.GlobeTileSchedule
import com.mineto.ta.shared.render.math.tiles.globeMvp
import com.mineto.ta.shared.render.runBestEffortCleanup
import com.mineto.ta.shared.render.shaders.globeSurfaceProgram

/**
 * Globe tile surface renderer: draws each frame's scheduled tiles as sphere patches, a tile
 * still fading in or out blended over its parent's texture. Owns its program, texture cache and
 * one vertex buffer holding the meshes of the tiles in view.
 */
internal class GlobeSurface(
    private val gl: Gl,
    private val residentTiles: ResidentTileSource,
    private val source: TileSource,
    private val schedule: GlobeTileSchedule,
    textureCacheBudgetBytes: Long = GLOBE_TEXTURE_CACHE_BYTES,
) {
    private val construction = GlConstructionScope()
    private val program: GlProgram = construction.acquire({ globeSurfaceProgram(gl) }, gl::releaseProgram)
    /**
     * Each entry is charged surfaceTextureByteSize of its image; the callback frees the GL texture
     * of every entry the cache drops, including on clear() in release.
     */
    private val textures = ByteBudgetLru<SurfaceTileKey, CachedSurfaceTexture>(
        textureCacheBudgetBytes,
    ) { _, cached -> gl.releaseTexture(cached.texture) }
    /**
     * Null until the first meshAtlas call; capacity is counted in vertices, not floats.
     */
    private var vertices: SurfaceVertexCapacity? = null
    /**
     * The tile set the current atlas was built from, compared as a set so a reordered list reuses
     * the atlas.
     */
    private var atlasTiles: Set<GlobeTile> = emptySet()
    private var atlas: GlobeMeshAtlas? = null
    /**
     * Created on the first texture upload and closed in release.
     */
    private var imageDecoder: SurfaceImageDecoder? = null
    private var released = false

    init {
        // Sampler units 0 and 1 match the bindTexture calls in draw.
        construction.protect {
            gl.setInt(program, "tile", 0)
            gl.setInt(program, "parent", 1)
            gl.setInt(program, "water_normal", 2)
            // No ocean masks on the globe: a negative strength passes the tile colour through.
            gl.setFloat(program, "own_shimmer_strength", -1f)
            gl.setFloat(program, "parent_shimmer_strength", -1f)
        }
        construction.commit()
    }

    /** Draws the tiles scheduled for [frameIndex] under [camera]. */
    fun draw(camera: Camera, frameIndex: Int) {
        checkLive()
        val drawTiles = globeDrawTiles(schedule.entries(frameIndex))
        // Returns before any atlas work or uniform upload when nothing is scheduled.
        if (drawTiles.isEmpty()) return
        // Must run before reading vertices: it may replace the buffer and vertex array when the
        // atlas grows.
        val meshes = meshAtlas(drawTiles.map { it.entry.tile })
        val vertexArray = checkNotNull(vertices).vertexArray
        gl.setMat4(program, "mvp", globeMvp(camera).toColumnMajorFloats())
        for (tile in drawTiles) {
            // The atlas is built from this same tile list, so every draw tile has a range.
            val range = checkNotNull(meshes.ranges[tile.entry.tile])
            val own = texture(tile.key).texture
            gl.bindTexture(own, 0)
            // Without a parent key the own texture also fills unit 1, so the blend samples one
            // image.
            gl.bindTexture(tile.parentKey?.let { texture(it).texture } ?: own, 1)
            gl.setFloat(program, "alpha", tile.alpha.toFloat())
            val (offsetU, offsetV) = tile.parentOffset ?: (0.0 to 0.0)
            gl.setVec2(program, "parent_offset", offsetU.toFloat(), offsetV.toFloat())
            // Draws only this tile's slice of the shared buffer.
            gl.draw(vertexArray, PrimitiveMode.TRIANGLES, range.vertexCount, range.firstVertex)
        }
    }

    /** Uploads [key] if it is not cached yet. Returns whether an upload was done. */
    internal fun prewarmTextureIfMissing(key: SurfaceTileKey): Boolean {
        checkLive()
        if (textures.peek(key) != null) return false
        texture(key)
        return true
    }

    fun release() {
        if (released) return
        // Set first so a second call returns at once, even if this cleanup throws.
        released = true
        // The fields are cleared before cleanup, so nothing keeps pointing at objects that are
        // being freed.
        val ownedImageDecoder = imageDecoder
        imageDecoder = null
        val ownedVertices = vertices
        vertices = null
        atlas = null
        runBestEffortCleanup(
            listOfNotNull<() -> Unit>(
                { textures.clear() },
                ownedImageDecoder?.let { decoder -> { decoder.close() } },
                ownedVertices?.let { owned -> { gl.releaseVertexArray(owned.vertexArray) } },
                ownedVertices?.let { owned -> { gl.releaseBuffer(owned.buffer) } },
                { gl.releaseProgram(program) },
            ),
        )?.let { throw it }
    }

    /** The packed meshes of [tiles], rebuilt and uploaded only when the tile set changes. */
    private fun meshAtlas(tiles: List<GlobeTile>): GlobeMeshAtlas {
        val tileSet = tiles.toSet()
        atlas?.takeIf { tileSet == atlasTiles }?.let { return it }
        val built = buildGlobeMeshAtlas(tiles)
        val vertexCount = built.vertices.size / SURFACE_FLOATS_PER_VERTEX
        val current = vertices
        // A smaller atlas reuses the larger buffer and writes only a prefix. The old pair is freed
        // only after the new one exists.
        if (current == null || current.capacity < vertexCount) {
            vertices = growSurfaceVertexCapacity(gl, program, vertexCount)
            current?.let {
                runBestEffortCleanup(
                    listOf({ gl.releaseVertexArray(it.vertexArray) }, { gl.releaseBuffer(it.buffer) }),
                )?.let { failure -> throw failure }
            }
        }
        gl.write(checkNotNull(vertices).buffer, built.vertices)
        atlas = built
        // Recorded only after the upload succeeds, so a failed write forces a rebuild next frame.
        atlasTiles = tileSet
        return built
    }

    /**
     * On a miss, the resident bytes are decoded, uploaded with anisotropy, and cached at a size
     * taken from the image's width and height.
     */
    private fun texture(key: SurfaceTileKey): CachedSurfaceTexture =
        textures[key] ?: run {
            val bytes = residentTiles.requireRasterBytes(source, key)
            val decoder = imageDecoder ?: SurfaceImageDecoder().also { imageDecoder = it }
            val image = decoder.decode(bytes)
            val cached = CachedSurfaceTexture(uploadSurfaceTileTexture(gl, image, useAnisotropy = true), hasOcean = false)
            textures.put(key, cached, surfaceTextureByteSize(image.width, image.height))
            cached
        }

    private fun checkLive() {
        check(!released) { "GlobeSurface has been released" }
    }
}
