package com.mineto.ta.shared.render.world.shadow

import com.mineto.ta.shared.render.GlConstructionScope
import com.mineto.ta.shared.render.gl.Gl
import com.mineto.ta.shared.render.gl.GlBuffer
import com.mineto.ta.shared.render.gl.GlFramebuffer
import com.mineto.ta.shared.render.gl.GlProgram
import com.mineto.ta.shared.render.gl.GlTexture
import com.mineto.ta.shared.render.gl.GlVertexArray
import com.mineto.ta.shared.render.gl.PrimitiveMode
import com.mineto.ta.shared.render.gl.VertexBufferBinding
import com.mineto.ta.shared.render.math.Mat4
import com.mineto.ta.shared.render.math.SHADOW_BIAS_TEXELS
import com.mineto.ta.shared.render.math.SHADOW_BLUR_WIDTH
import com.mineto.ta.shared.render.math.SHADOW_MAP_SIZE
import com.mineto.ta.shared.render.math.SHADOW_OPACITY
import com.mineto.ta.shared.render.runBestEffortCleanup
import com.mineto.ta.shared.render.shaders.shadowApplyProgram
import com.mineto.ta.shared.render.world.gltf.drawDepth
import com.mineto.ta.shared.render.world.surface.PlaneSurfaceFrame
import com.mineto.ta.shared.render.world.vehicle.VehiclePlacement

/**
 * The vehicles' ground shadow on the flat map: [prepare] fits the light frustum around the
 * placed models and the drawn plane, [drawDepth] renders the models into the shadow map, and
 * [drawApply] darkens the plane mesh where the map says it is occluded.
 *
 * A frame compositor joins it as: prepareShadow() = shadows enabled && prepare(vehicle
 * placements, PlaneSurface.shadowReceiverFrame()); SHADOW_DEPTH = drawDepth(the draw
 * framebuffer); SHADOW_APPLY = drawApply(the content view-projection); release() with the
 * compositor's shadow resources.
 */
internal class ShadowPass(private val gl: Gl) {
    private val construction = GlConstructionScope()
    private val depthTexture: GlTexture =
        construction.acquire({ gl.depthTexture(SHADOW_MAP_SIZE, SHADOW_MAP_SIZE) }, gl::releaseTexture)
    private val depthFramebuffer: GlFramebuffer =
        construction.acquire({ gl.depthFramebuffer(depthTexture) }, gl::releaseFramebuffer)
    private val program: GlProgram = construction.acquire({ shadowApplyProgram(gl) }, gl::releaseProgram)

    init {
        construction.commit()
    }

    private var frustum: ShadowFrustum? = null
    private var casters: List<VehiclePlacement> = emptyList()
    private var receiver: PlaneSurfaceFrame? = null
    private var receiverBuffer: GlBuffer? = null
    private var receiverArray: GlVertexArray? = null
    private var released = false

    /** Fits this frame's light frustum; false when nothing casts a shadow onto [receiver]. */
    fun prepare(placements: List<VehiclePlacement>, receiver: PlaneSurfaceFrame?): Boolean {
        val drawn = receiver?.takeIf { it.buffer != null }
        frustum = drawn?.let { computeShadowFrustum(placements, it) }
        casters = placements
        this.receiver = drawn
        return frustum != null
    }

    /** Renders the casters' depth from the light, then rebinds [target]. */
    fun drawDepth(target: GlFramebuffer) {
        val light = frustum ?: return
        gl.bindFramebuffer(depthFramebuffer)
        gl.clearDepth()
        for (p in casters) p.gpuModel.drawDepth(light.viewProjection, p.modelMatrix, p.jointMatrices)
        gl.bindFramebuffer(target)
    }

    /** Draws the receiving plane mesh under [viewProjection] with the filtered shadow. */
    fun drawApply(viewProjection: Mat4) {
        val light = frustum ?: return
        val frame = receiver ?: return
        val buffer = frame.requireBuffer()
        if (buffer !== receiverBuffer) {
            receiverArray?.let(gl::releaseVertexArray)
            receiverArray = null
            // Plane vertices are x, y, z, u, v; only the position is read.
            receiverArray = gl.vertexArray(program, listOf(VertexBufferBinding(buffer, "3f 8x", "pos")))
            receiverBuffer = buffer
        }
        val texel = 1f / SHADOW_MAP_SIZE
        gl.setMat4(program, "view_proj", viewProjection.toColumnMajorFloats())
        gl.setMat4(program, "light_view_proj", light.viewProjection.toColumnMajorFloats())
        gl.setFloat(program, "shadow_opacity", SHADOW_OPACITY.toFloat())
        gl.setFloat(program, "bias", (SHADOW_BIAS_TEXELS * texel).toFloat())
        gl.setFloat(program, "texel_size", texel)
        gl.setFloat(program, "pcf_radius_texels", SHADOW_BLUR_WIDTH.toFloat())
        gl.setInt(program, "shadow_map", 0)
        gl.bindTexture(depthTexture, 0)
        gl.draw(checkNotNull(receiverArray), PrimitiveMode.TRIANGLES, frame.vertexCount)
    }

    fun release() {
        if (released) return
        released = true
        runBestEffortCleanup(
            listOfNotNull(
                receiverArray?.let { array -> { gl.releaseVertexArray(array) } },
                { gl.releaseProgram(program) },
                { gl.releaseFramebuffer(depthFramebuffer) },
                { gl.releaseTexture(depthTexture) },
            ),
        )?.let { throw it }
    }
}
