package com.mineto.ta.shared.render.world.trail

import com.mineto.ta.shared.render.gl.Gl
import com.mineto.ta.shared.render.gl.GlBuffer
import com.mineto.ta.shared.render.gl.GlProgram
import com.mineto.ta.shared.render.gl.GlVertexArray
import com.mineto.ta.shared.render.gl.PrimitiveMode
import com.mineto.ta.shared.render.gl.VertexBufferBinding

/**
 * One growable dynamic vertex buffer and its vertex array for [program]: each frame's vertices
 * are written in place, and the buffer is replaced (doubling) only when they no longer fit.
 */
internal class TrailVertexStream(
    private val gl: Gl,
    private val program: GlProgram,
    private val format: String,
    private val names: List<String>,
    private val floatsPerVertex: Int,
) {
    private var buffer: GlBuffer? = null
    private var vertexArray: GlVertexArray? = null

    /** Uploads [vertices] and returns the vertex array to draw them with, or null when empty. */
    fun upload(vertices: FloatArray): GlVertexArray? {
        if (vertices.isEmpty()) return null
        val bytes = vertices.size * Float.SIZE_BYTES
        val current = buffer
        if (current == null || current.sizeBytes < bytes) {
            release()
            val created = gl.buffer(maxOf(bytes, (current?.sizeBytes ?: 0) * 2))
            buffer = created
            vertexArray = gl.vertexArray(program, listOf(VertexBufferBinding(created, format, names)))
        }
        gl.write(checkNotNull(buffer), vertices)
        return vertexArray
    }

    /** Draws the first [vertices.size] / floatsPerVertex vertices of [vertices] in [mode]. */
    fun draw(vertices: FloatArray, mode: PrimitiveMode) {
        val array = upload(vertices) ?: return
        gl.draw(array, mode, vertices.size / floatsPerVertex)
    }

    fun release() {
        vertexArray?.let(gl::releaseVertexArray)
        buffer?.let(gl::releaseBuffer)
        vertexArray = null
        buffer = null
    }
}
