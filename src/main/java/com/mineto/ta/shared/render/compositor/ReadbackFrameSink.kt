package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.gl.Gl
import com.mineto.ta.shared.render.gl.GlFramebuffer

/**
 * Delivers each resolved frame by reading its pixels back into a heap-owned RGBA byte array.
 */
internal class ReadbackFrameSink(
    private val gl: Gl,
) : CompositorFrameSink {
    /**
     * The whole framebuffer is read on every call; the delivery argument does not change the
     * result.
     */
    override fun onFrameResolved(
        framebuffer: GlFramebuffer,
        delivery: CompositorFrameDelivery,
    ): ByteArray = gl.readPixels(framebuffer)
}
