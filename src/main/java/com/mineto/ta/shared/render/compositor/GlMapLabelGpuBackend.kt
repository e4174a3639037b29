/*
 * Lets label-drawing code that only knows MapLabelGpuBackend run on the Gl wrapper. It adds no
 * state, checks or resource tracking of its own. Ownership and release order stay with the caller.
 */
package com.mineto.ta.shared.render.compositor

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
 * Forwards every call unchanged to the same-named method on `gl`, with the same arguments. It is
 * internal, so the session's compositor factory can construct it.
 */
internal class GlMapLabelGpuBackend(private val gl: Gl) : MapLabelGpuBackend {
    /**
     * The returned program is the handle that callers later pass to setInt, vertexArray and
     * releaseProgram.
     */
    override fun program(vertexShader: String, fragmentShader: String): GlProgram =
        gl.program(vertexShader, fragmentShader)

    override fun setInt(program: GlProgram, name: String, value: Int) {
        gl.setInt(program, name, value)
    }

    override fun releaseProgram(program: GlProgram) {
        gl.releaseProgram(program)
    }

    /**
     * reserveBytes sizes the buffer when it is created. write then uploads the float data into it.
     */
    override fun buffer(reserveBytes: Int): GlBuffer =
        gl.buffer(reserveBytes)

    override fun write(buffer: GlBuffer, data: FloatArray) {
        gl.write(buffer, data)
    }

    override fun releaseBuffer(buffer: GlBuffer) {
        gl.releaseBuffer(buffer)
    }

    /**
     * The vertex array is built against an existing program, so the program must be created first
     * and should outlive the array.
     */
    override fun vertexArray(
        program: GlProgram,
        bindings: List<VertexBufferBinding>,
    ): GlVertexArray = gl.vertexArray(program, bindings)

    override fun releaseVertexArray(vertexArray: GlVertexArray) {
        gl.releaseVertexArray(vertexArray)
    }

    override fun draw(vertexArray: GlVertexArray, mode: PrimitiveMode) {
        gl.draw(vertexArray, mode)
    }

    /**
     * A null data argument is passed to gl as null. This lets a texture be allocated now and
     * filled later through writeTexture.
     */
    override fun texture2d(
        width: Int,
        height: Int,
        format: TextureFormat,
        data: ByteArray?,
    ): GlTexture = gl.texture2d(width, height, format, data)

    override fun writeTexture(texture: GlTexture, data: ByteArray) {
        gl.writeTexture(texture, data)
    }

    override fun setTextureFilter(
        texture: GlTexture,
        min: TextureMinFilter,
        mag: TextureMagFilter,
    ) {
        gl.setTextureFilter(texture, min, mag)
    }

    /**
     * Each flag chooses repeating or non-repeating wrap for one axis, and the two axes are set
     * independently.
     */
    override fun setTextureWrap(texture: GlTexture, repeatX: Boolean, repeatY: Boolean) {
        gl.setTextureWrap(texture, repeatX, repeatY)
    }

    override fun bindTexture(texture: GlTexture, unit: Int) {
        gl.bindTexture(texture, unit)
    }

    /**
     * Each release method frees a handle made by its matching creator. Pairing them is the
     * caller's job, because nothing here records what is still alive.
     */
    override fun releaseTexture(texture: GlTexture) {
        gl.releaseTexture(texture)
    }
}
