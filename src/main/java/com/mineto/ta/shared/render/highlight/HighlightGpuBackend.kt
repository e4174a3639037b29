/*
 * Set of GL operations highlight rendering relies on: creating and releasing programs, buffers,
 * vertex arrays and textures, setting uniforms by name, uploading floats and drawing. Each create
 * call has a matching release call, and the handles it returns are passed back into the other
 * methods.
 */
package com.mineto.ta.shared.render.highlight

import com.mineto.ta.shared.render.gl.GlBuffer
import com.mineto.ta.shared.render.gl.GlProgram
import com.mineto.ta.shared.render.gl.GlTexture
import com.mineto.ta.shared.render.gl.GlVertexArray
import com.mineto.ta.shared.render.gl.PrimitiveMode
import com.mineto.ta.shared.render.gl.TextureFormat
import com.mineto.ta.shared.render.gl.TextureMagFilter
import com.mineto.ta.shared.render.gl.TextureMinFilter
import com.mineto.ta.shared.render.gl.VertexBufferBinding

/** Subset of the graphics API used by highlight rendering. */
internal interface HighlightGpuBackend {
    fun program(vertexShader: String, fragmentShader: String): GlProgram
    fun releaseProgram(program: GlProgram)
    fun setInt(program: GlProgram, name: String, value: Int)
    fun setFloat(program: GlProgram, name: String, value: Float)
    fun setVec2(program: GlProgram, name: String, x: Float, y: Float)
    fun setVec3(program: GlProgram, name: String, x: Float, y: Float, z: Float)
    fun setVec4(
        program: GlProgram,
        name: String,
        x: Float,
        y: Float,
        z: Float,
        w: Float,
    )
    fun setMat4(program: GlProgram, name: String, columnMajor: FloatArray)
    /**
     * The reservation is counted in bytes, while write counts floats.
     */
    fun buffer(reserveBytes: Int): GlBuffer
    /**
     * floatCount lets a caller upload only the used prefix of a larger array, such as
     * HighlightFloatBatch.backingArray paired with its size.
     */
    fun write(buffer: GlBuffer, data: FloatArray, floatCount: Int)
    fun releaseBuffer(buffer: GlBuffer)
    fun vertexArray(
        program: GlProgram,
        bindings: List<VertexBufferBinding>,
    ): GlVertexArray
    fun releaseVertexArray(vertexArray: GlVertexArray)
    /**
     * vertices is a vertex count for the given primitive mode.
     */
    fun draw(vertexArray: GlVertexArray, mode: PrimitiveMode, vertices: Int)
    fun texture2d(
        width: Int,
        height: Int,
        format: TextureFormat,
        data: ByteArray?,
    ): GlTexture
    fun setTextureFilter(
        texture: GlTexture,
        min: TextureMinFilter,
        mag: TextureMagFilter,
    )
    fun setTextureWrap(texture: GlTexture, repeatX: Boolean, repeatY: Boolean)
    /**
     * unit selects the texture unit the texture is bound to.
     */
    fun bindTexture(texture: GlTexture, unit: Int)
    fun releaseTexture(texture: GlTexture)
}
