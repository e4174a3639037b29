/*
 * Uploads a width-by-height RGBA byte array into a texture and draws it as two triangles covering
 * all of clip space. The GL objects are acquired through a construction scope in dependency order,
 * and init runs its setup inside that scope's protect before commit. After release, draw fails its
 * check, while a repeated release returns early.
 */
package com.mineto.ta.shared.render.compositor

import androidx.compose.runtime.internal.StabilityInferred
import com.mineto.ta.shared.render.GlConstructionScope
import com.mineto.ta.shared.render.gl.Gl
import com.mineto.ta.shared.render.gl.PrimitiveMode
import com.mineto.ta.shared.render.gl.TextureFormat
import com.mineto.ta.shared.render.gl.VertexBufferBinding
import com.mineto.ta.shared.render.runBestEffortCleanup
import com.mineto.ta.shared.render.shaders.labelQuadProgram

/** Shared fullscreen texture-to-target helper kept internal behind the public compositor API. */
@StabilityInferred(parameters = 0)
internal class RgbaQuadPass(
    private val gl: Gl,
    private val width: Int,
    private val height: Int,
) {
    private val construction = GlConstructionScope()
    private val program = construction.acquire(
        create = { labelQuadProgram(gl) },
        release = gl::releaseProgram,
    )
    private val buffer = construction.acquire(
        create = { gl.buffer(fullscreenQuadVertices()) },
        release = gl::releaseBuffer,
    )
    /**
     * Built after the program and buffer because it binds the buffer's two-float vertices to the
     * program's "pos" attribute.
     */
    private val vertexArray = construction.acquire(
        create = {
            gl.vertexArray(program, listOf(VertexBufferBinding(buffer, "2f", "pos")))
        },
        release = gl::releaseVertexArray,
    )
    private val texture = construction.acquire(
        create = { gl.texture2d(width, height, TextureFormat.RGBA8) },
        release = gl::releaseTexture,
    )
    private var released = false

    init {
        construction.protect {
            require(width > 0 && height > 0) { "RGBA quad dimensions must be positive" }
            gl.setTextureFilter(texture, SCREEN_RGBA_MIN_FILTER, SCREEN_RGBA_MAG_FILTER)
            gl.setTextureWrap(texture, false, false)
            // Points the "label_tex" sampler at texture unit 0, the same unit draw binds to.
            gl.setInt(program, "label_tex", 0)
        }
        construction.commit()
    }

    fun draw(rgba: ByteArray?) {
        check(!released) { "RgbaQuadPass has been released" }
        // A null frame draws nothing and leaves the previous texture contents in place.
        if (rgba == null) return
        // Four bytes per pixel: for example, 3x2 needs 24 bytes.
        require(rgba.size == width * height * 4) {
            "RGBA quad expected ${width * height * 4} bytes for ${width}x$height, got ${rgba.size}"
        }
        gl.writeTexture(texture, rgba)
        gl.bindTexture(texture, 0)
        gl.draw(vertexArray, PrimitiveMode.TRIANGLES)
    }

    fun release() {
        if (released) return
        // Set before cleanup, so a failed cleanup is not attempted again by a later call.
        released = true
        // Releases the objects in reverse order of creation and rethrows any non-null throwable
        // that runBestEffortCleanup returns.
        runBestEffortCleanup(
            listOf(
                { gl.releaseTexture(texture) },
                { gl.releaseVertexArray(vertexArray) },
                { gl.releaseBuffer(buffer) },
                { gl.releaseProgram(program) },
            ),
        )?.let { throw it }
    }
}
