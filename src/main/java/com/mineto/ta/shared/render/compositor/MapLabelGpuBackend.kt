/*
 * Lists the GPU operations that map-label rendering relies on: shader programs with integer
 * uniforms, float vertex buffers, vertex arrays, 2D textures and draw calls. Each kind of resource
 * has a creator and a matching release method.
 */
package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.gl.GlBuffer
import com.mineto.ta.shared.render.gl.GlProgram
import com.mineto.ta.shared.render.gl.GlTexture
import com.mineto.ta.shared.render.gl.GlVertexArray
import com.mineto.ta.shared.render.gl.PrimitiveMode
import com.mineto.ta.shared.render.gl.TextureFormat
import com.mineto.ta.shared.render.gl.TextureMagFilter
import com.mineto.ta.shared.render.gl.TextureMinFilter
import com.mineto.ta.shared.render.gl.VertexBufferBinding

interface MapLabelGpuBackend {
    fun program(vertexShader: String, fragmentShader: String): GlProgram
    fun releaseProgram(program: GlProgram)
    fun setInt(program: GlProgram, name: String, value: Int)
    fun buffer(reserveBytes: Int): GlBuffer
    fun write(buffer: GlBuffer, data: FloatArray)
    fun releaseBuffer(buffer: GlBuffer)
    fun vertexArray(program: GlProgram, bindings: List<VertexBufferBinding>): GlVertexArray
    fun releaseVertexArray(vertexArray: GlVertexArray)
    fun draw(vertexArray: GlVertexArray, mode: PrimitiveMode)
    /**
     * The texture data is nullable, so storage can be allocated empty and filled later with
     * writeTexture.
     */
    fun texture2d(width: Int, height: Int, format: TextureFormat, data: ByteArray?): GlTexture
    fun writeTexture(texture: GlTexture, data: ByteArray)
    /**
     * The min and mag filters are separate types, so a filter mode meant for one cannot be passed
     * for the other.
     */
    fun setTextureFilter(texture: GlTexture, min: TextureMinFilter, mag: TextureMagFilter)
    fun setTextureWrap(texture: GlTexture, repeatX: Boolean, repeatY: Boolean)
    fun bindTexture(texture: GlTexture, unit: Int)
    fun releaseTexture(texture: GlTexture)
}
