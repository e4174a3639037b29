/*
 * Manages the GPU side of map-label sprites. Construction creates one shared program, a 24-float
 * vertex buffer and a vertex array. Textures are then created per sprite key. Each draw first
 * drops the textures whose keys left the frame, then uploads any missing ones and draws the
 * sprites one by one, rewriting the same buffer before every draw call. Once released, draw fails
 * its check and further release calls return at once.
 */
package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.annotations.photo.ANNOTATION_BILLBOARD_FRAGMENT_SHADER
import com.mineto.ta.shared.render.annotations.photo.ANNOTATION_BILLBOARD_VERTEX_SHADER
import com.mineto.ta.shared.render.gl.GlTexture
import com.mineto.ta.shared.render.gl.PrimitiveMode
import com.mineto.ta.shared.render.gl.TextureFormat
import com.mineto.ta.shared.render.gl.TextureMagFilter
import com.mineto.ta.shared.render.gl.TextureMinFilter
import com.mineto.ta.shared.render.gl.VertexBufferBinding
import com.mineto.ta.shared.render.overlay.labels.PlacedMapLabelSprite
import com.mineto.ta.shared.render.runBestEffortCleanup

/**
 * Draws placed map-label sprites as textured screen quads through a [MapLabelGpuBackend]. Each
 * sprite's raster is uploaded premultiplied once and kept while the sprite stays on screen; a
 * sprite missing from a frame has its texture released.
 */
class MapLabelGpuTarget(
    private val backend: MapLabelGpuBackend,
    private val viewportWidth: Int,
    private val viewportHeight: Int,
) {
    private val program = backend.program(ANNOTATION_BILLBOARD_VERTEX_SHADER, ANNOTATION_BILLBOARD_FRAGMENT_SHADER)
    /**
     * 24 floats are two triangles, six vertices of a 2D position plus a 2D texture coordinate
     * each, matching the "2f 2f" layout.
     */
    private val buffer = backend.buffer(24 * Float.SIZE_BYTES)
    private val vertexArray = backend.vertexArray(program, listOf(VertexBufferBinding(buffer, "2f 2f", "pos", "uv")))
    private val vertices = FloatArray(24)
    /**
     * Keyed by sprite key. A key seen in consecutive frames reuses its texture, so the raster is
     * uploaded only when the key first appears.
     */
    private val textures = LinkedHashMap<Any, GlTexture>()
    private var released = false

    init {
        // The sampler reads unit 0, the unit each sprite's texture is bound to before its draw.
        backend.setInt(program, "annotation_tex", 0)
    }

    internal fun draw(sprites: List<PlacedMapLabelSprite>) {
        check(!released) { "MapLabelGpuTarget has been released" }
        val live = sprites.mapTo(HashSet()) { it.key }
        // Stale keys are collected into a list first, so removing them does not change the map
        // while its keys are being iterated.
        textures.keys.filter { it !in live }.forEach { key -> textures.remove(key)?.let(backend::releaseTexture) }
        for (sprite in sprites) {
            // Duplicate keys in one list share a single texture, uploaded from the first sprite
            // with that key.
            val texture = textures.getOrPut(sprite.key) {
                backend.texture2d(
                    sprite.raster.width,
                    sprite.raster.height,
                    TextureFormat.RGBA8,
                    premultiplyStraightRgba(sprite.raster.borrowRgba()),
                ).also { texture ->
                    backend.setTextureFilter(texture, TextureMinFilter.LINEAR, TextureMagFilter.LINEAR)
                    backend.setTextureWrap(texture, false, false)
                }
            }
            mapLabelSpriteVerticesInto(sprite, viewportWidth, viewportHeight, vertices)
            // One buffer serves every sprite, so it is overwritten and drawn once per sprite
            // rather than batched.
            backend.write(buffer, vertices)
            backend.bindTexture(texture, 0)
            backend.draw(vertexArray, PrimitiveMode.TRIANGLES)
        }
    }

    fun release() {
        if (released) return
        released = true
        // Textures are copied out and the map cleared before cleanup, so nothing stays tracked if
        // a release fails. Each release is attempted, and the cleanup's returned failure, if any,
        // is thrown afterwards.
        val owned = textures.values.toList()
        textures.clear()
        runBestEffortCleanup(
            owned.map { texture -> { backend.releaseTexture(texture) } } + listOf(
                { backend.releaseVertexArray(vertexArray) },
                { backend.releaseBuffer(buffer) },
                { backend.releaseProgram(program) },
            ),
        )?.let { throw it }
    }
}
