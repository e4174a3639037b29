package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.gl.GlFramebuffer

/** Receives each resolved frame; returns its RGBA bytes when the sink captures them. */
interface CompositorFrameSink {
    fun onFrameResolved(framebuffer: GlFramebuffer, delivery: CompositorFrameDelivery): ByteArray?
}
