package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.gl.Gl
import com.mineto.ta.shared.render.gl.GlFramebuffer
import com.mineto.ta.shared.render.runBestEffortCleanup

/**
 * The frame's draw target and the single-sample framebuffer its pixels are resolved into, per
 * the [MsaaDecision]: one framebuffer without samples, an EXT render-to-texture target with its
 * colour view, or a multisample framebuffer blitted into a plain one.
 */
internal class CompositorFramebuffers private constructor(
    private val gl: Gl,
    val decision: MsaaDecision,
    val draw: GlFramebuffer,
    val resolved: GlFramebuffer,
) {
    /** Makes [resolved] hold the frame drawn into [draw]. */
    fun resolve() {
        if (decision.strategy == MsaaStrategy.EXPLICIT_RESOLVE) gl.copyFramebuffer(resolved, draw)
    }

    fun releaseResolved() {
        if (resolved !== draw) gl.releaseFramebuffer(resolved)
    }

    fun releaseDraw() = gl.releaseFramebuffer(draw)

    companion object {
        fun create(gl: Gl, width: Int, height: Int, decision: MsaaDecision): CompositorFramebuffers {
            val samples = decision.grantedSamples
            return when (decision.strategy) {
                MsaaStrategy.SINGLE_SAMPLE -> gl.framebuffer(width, height).let {
                    CompositorFramebuffers(gl, decision, it, it)
                }
                MsaaStrategy.EXT_MULTISAMPLED_RENDER_TO_TEXTURE -> {
                    val draw = gl.multisampledRenderToTextureFramebuffer(width, height, samples)
                    val resolved = runCatching { gl.resolvedColorFramebufferView(draw) }.getOrElse { failure ->
                        throw runBestEffortCleanup(listOf({ gl.releaseFramebuffer(draw) }), failure)!!
                    }
                    CompositorFramebuffers(gl, decision, draw, resolved)
                }
                MsaaStrategy.EXPLICIT_RESOLVE -> {
                    val draw = gl.framebuffer(width, height, samples)
                    val resolved = runCatching { gl.framebuffer(width, height) }.getOrElse { failure ->
                        throw runBestEffortCleanup(listOf({ gl.releaseFramebuffer(draw) }), failure)!!
                    }
                    CompositorFramebuffers(gl, decision, draw, resolved)
                }
            }
        }
    }
}
