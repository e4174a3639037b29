/*
 * Draws textured avatar billboards for an overlay and owns the GL objects they need. The
 * constructor builds the shader program, a quad vertex buffer, a vertex array and one mipmapped
 * texture per avatar bitmap, registering each with a construction scope together with its release
 * call. textureKeys tells callers which keys have a texture, and draw then renders each plane with
 * its own matrix and alpha. release frees everything once.
 */
package com.mineto.ta.shared.render.overlay.avatar

import com.mineto.ta.shared.render.GlConstructionScope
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
import com.mineto.ta.shared.render.math.Mat4
import com.mineto.ta.shared.render.runBestEffortCleanup
import com.mineto.ta.shared.render.shaders.avatarBillboardProgram

internal class AvatarPass(
    private val gl: Gl,
    cues: List<AvatarCue>,
    fps: Int,
    resolver: AvatarBytesResolver,
    totalRouteKm: Double,
) {
    val machine: AvatarCueMachine = AvatarCueMachine(cues, fps, totalRouteKm)

    /** The avatars' visual scale (the animation's avatar_scale). */
    var scale: Double = 1.0

    private val construction: GlConstructionScope = GlConstructionScope()
    private val program: GlProgram = construction.acquire({ avatarBillboardProgram(gl) }, gl::releaseProgram)
    private val vertexBuffer: GlBuffer = construction.acquire({ gl.buffer(avatarQuadData()) }, gl::releaseBuffer)
    private val vertexArray: GlVertexArray =
        construction.acquire(
            {
                gl.vertexArray(
                    program,
                    listOf(VertexBufferBinding(vertexBuffer, "3f 2f", listOf("in_pos", "in_uv"))),
                )
            },
            gl::releaseVertexArray,
        )
    private val textures: Map<AvatarTextureKey, GlTexture?> = construction.protect {
        val created = ArrayList<GlTexture>()
        try {
            // A null bitmap maps to a null texture, so its key stays in the map but is never
            // drawn.
            buildAvatarBitmaps(cues, resolver).mapValues { (_, bitmap) ->
                bitmap?.let { pixels ->
                    gl.texture2d(pixels.width, pixels.height, TextureFormat.RGBA8, pixels.rgba)
                        .also(created::add).also { texture ->
                            gl.buildMipmaps(texture)
                            gl.setTextureFilter(texture, TextureMinFilter.LINEAR_MIPMAP_LINEAR, TextureMagFilter.LINEAR)
                        }
                }
            }
        } catch (failure: Throwable) {
            // If a later texture fails, the textures already created are released best-effort
            // before the original failure is rethrown.
            val releases = created.map { texture -> { gl.releaseTexture(texture) } }
            runBestEffortCleanup(releases, failure)
            throw failure
        }
    }
    init { construction.own { textures.values.filterNotNull().forEach(gl::releaseTexture) }; construction.commit() }

    private var released: Boolean = false

    fun reset() {
        machine.reset()
    }

    /**
     * A null look gives an empty list, and a uri with no texture is dropped: uris [a, b] where b
     * has no bitmap yield only a's key.
     */
    fun textureKeys(look: AvatarLook?): List<AvatarTextureKey> = look?.uris
        ?.mapNotNull { uri -> AvatarTextureKey(uri, look.frameStyle, look.borderArgb).takeIf { textures[it] != null } }
        .orEmpty()

    fun draw(viewProjection: Mat4, planes: List<AvatarPlaneDraw>) {
        if (planes.isEmpty()) return

        // The sampler reads texture unit 0, which matches the unit passed to bindTexture below.
        gl.setInt(program, "tex", 0)
        for (plane in planes) {
            // Fully transparent planes and keys without a texture are skipped rather than treated
            // as errors.
            if (plane.alpha <= 0.0) continue
            val texture = textures[plane.textureKey] ?: continue
            // The model matrix is applied first, then view-projection.
            gl.setMat4(program, "mvp", (viewProjection * plane.modelMatrix).toColumnMajorFloats())
            gl.setFloat(program, "alpha", plane.alpha.toFloat())
            gl.bindTexture(texture, 0)
            gl.draw(vertexArray, PrimitiveMode.TRIANGLES)
        }
    }

    fun release() {
        if (released) return
        // The flag is set before cleanup, so a second release() never retries a failed release
        // call.
        released = true
        val functions = listOf<() -> Unit>(
            { gl.releaseVertexArray(vertexArray) },
            { gl.releaseBuffer(vertexBuffer) },
            { gl.releaseProgram(program) },
        )
        // Every release is attempted, and a failure returned by runBestEffortCleanup is thrown
        // only afterwards.
        runBestEffortCleanup(functions + textures.values.filterNotNull().map { texture -> { gl.releaseTexture(texture) } })?.let { throw it }
    }
}
