/*
 * Adapts the Gl wrapper to the HighlightGpuBackend interface that highlight drawing uses. It keeps
 * no state besides the Gl reference and adds no checks of its own. Every program, buffer, vertex
 * array and texture it returns therefore stays owned by the caller and must be handed back through
 * the matching release method; nothing here tracks or frees them.
 */
package com.mineto.ta.shared.render.highlight

import com.mineto.ta.shared.render.gl.Gl
import com.mineto.ta.shared.render.gl.GlBuffer
import com.mineto.ta.shared.render.gl.GlProgram
import com.mineto.ta.shared.render.gl.GlTexture
import com.mineto.ta.shared.render.gl.GlVertexArray
import com.mineto.ta.shared.render.gl.PrimitiveMode
import com.mineto.ta.shared.render.gl.TextureFormat
import com.mineto.ta.shared.render.gl.TextureMagFilter
import com.mineto.ta.shared.render.gl.TextureMinFilter
import com.mineto.ta.shared.render.gl.VertexBufferBinding

// Forwards every `HighlightGpuBackend` call to the matching method of the wrapped Gl.
internal class GlHighlightGpuBackend(
    private val gl: Gl,
) : HighlightGpuBackend {
    /**
     * Shader sources are passed through verbatim, and the highlight shaders declare #version 300
     * es, so the Gl behind this must accept GLSL ES 3.00.
     */
    override fun program(vertexShader: String, fragmentShader: String): GlProgram =
        gl.program(vertexShader, fragmentShader)

    override fun releaseProgram(program: GlProgram) = gl.releaseProgram(program)

    override fun setInt(program: GlProgram, name: String, value: Int) =
        gl.setInt(program, name, value)

    override fun setFloat(program: GlProgram, name: String, value: Float) =
        gl.setFloat(program, name, value)

    override fun setVec2(program: GlProgram, name: String, x: Float, y: Float) =
        gl.setVec2(program, name, x, y)

    override fun setVec3(program: GlProgram, name: String, x: Float, y: Float, z: Float) =
        gl.setVec3(program, name, x, y, z)

    override fun setVec4(program: GlProgram, name: String, x: Float, y: Float, z: Float, w: Float) =
        gl.setVec4(program, name, x, y, z, w)

    /**
     * The array is forwarded unchanged, so it must already be in column-major order, matching the
     * mvp * vec4 product in the fill vertex shader.
     */
    override fun setMat4(program: GlProgram, name: String, columnMajor: FloatArray) =
        gl.setMat4(program, name, columnMajor)

    override fun buffer(reserveBytes: Int): GlBuffer = gl.buffer(reserveBytes)

    override fun write(buffer: GlBuffer, data: FloatArray, floatCount: Int) =
        gl.write(buffer, data, floatCount)

    override fun releaseBuffer(buffer: GlBuffer) = gl.releaseBuffer(buffer)

    override fun vertexArray(
        program: GlProgram,
        bindings: List<VertexBufferBinding>,
    ): GlVertexArray = gl.vertexArray(program, bindings)

    override fun releaseVertexArray(vertexArray: GlVertexArray) =
        gl.releaseVertexArray(vertexArray)

    override fun draw(vertexArray: GlVertexArray, mode: PrimitiveMode, vertices: Int) =
        gl.draw(vertexArray, mode, vertices)

    override fun texture2d(
        width: Int,
        height: Int,
        format: TextureFormat,
        data: ByteArray?,
    ): GlTexture = gl.texture2d(width, height, format, data)

    override fun setTextureFilter(texture: GlTexture, min: TextureMinFilter, mag: TextureMagFilter) =
        gl.setTextureFilter(texture, min, mag)

    override fun setTextureWrap(texture: GlTexture, repeatX: Boolean, repeatY: Boolean) =
        gl.setTextureWrap(texture, repeatX, repeatY)

    override fun bindTexture(texture: GlTexture, unit: Int) =
        gl.bindTexture(texture, unit)

    override fun releaseTexture(texture: GlTexture) = gl.releaseTexture(texture)
}
