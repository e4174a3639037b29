/*
 * Implements AnnotationGpuBackend by passing every operation to one Gl, covering shader programs,
 * vertex buffers, vertex arrays, drawing and 2D textures. Each kind of handle has a create call
 * and a matching release call on this same object. Because vertexArray takes an existing program,
 * a program has to be created before any vertex array that uses it.
 */
package com.mineto.ta.shared.render.annotations.photo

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

/**
 * Adapter with no state of its own: each AnnotationGpuBackend call goes straight to the wrapped Gl
 * with the same arguments, so every handle it returns and every release go through that one Gl.
 * Being internal, it is built by PhotoAnnotationGpuTarget over the session Gl.
 */
internal class GlAnnotationGpuBackend(private val gl: Gl) : AnnotationGpuBackend {
    override fun program(vertexShader: String, fragmentShader: String): GlProgram = gl.program(vertexShader, fragmentShader)
    override fun releaseProgram(program: GlProgram) = gl.releaseProgram(program)
    override fun setInt(program: GlProgram, name: String, value: Int) = gl.setInt(program, name, value)
    /**
     * The size is given in bytes, while write takes floats, so a buffer meant to hold 100 floats
     * needs 400 bytes, since a Kotlin Float is 4 bytes.
     */
    override fun buffer(reserveBytes: Int): GlBuffer = gl.buffer(reserveBytes)
    override fun write(buffer: GlBuffer, data: FloatArray) = gl.write(buffer, data)
    override fun releaseBuffer(buffer: GlBuffer) = gl.releaseBuffer(buffer)
    override fun vertexArray(program: GlProgram, bindings: List<VertexBufferBinding>): GlVertexArray =
        gl.vertexArray(program, bindings)
    override fun releaseVertexArray(vertexArray: GlVertexArray) = gl.releaseVertexArray(vertexArray)
    override fun draw(vertexArray: GlVertexArray, mode: PrimitiveMode) = gl.draw(vertexArray, mode)
    /**
     * A null data array is passed on unchanged, and writeTexture is the way to fill the texture
     * after it is created.
     */
    override fun texture2d(width: Int, height: Int, format: TextureFormat, data: ByteArray?): GlTexture =
        gl.texture2d(width, height, format, data)
    override fun writeTexture(texture: GlTexture, data: ByteArray) = gl.writeTexture(texture, data)
    /**
     * Filtering and wrapping are set per texture, through separate calls made after texture2d has
     * returned the handle.
     */
    override fun setTextureFilter(texture: GlTexture, min: TextureMinFilter, mag: TextureMagFilter) =
        gl.setTextureFilter(texture, min, mag)
    override fun setTextureWrap(texture: GlTexture, repeatX: Boolean, repeatY: Boolean) =
        gl.setTextureWrap(texture, repeatX, repeatY)
    override fun bindTexture(texture: GlTexture, unit: Int) = gl.bindTexture(texture, unit)
    override fun releaseTexture(texture: GlTexture) = gl.releaseTexture(texture)
}
