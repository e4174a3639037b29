/*
 * Sinks compositor frames by forwarding only REQUESTED deliveries to the presenter, stamped with
 * the current presentationTimeNanos, unless a withoutPresentation block is running;
 * onFrameResolved always returns null.
 */
package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.compositor.CompositorFrameDelivery
import com.mineto.ta.shared.render.compositor.CompositorFrameSink
import com.mineto.ta.shared.render.gl.GlFramebuffer

class RequestedFramePresentation(
    private val presenter: SessionSurfacePresenter,
) : CompositorFrameSink {
    var presentationTimeNanos: Long? = null
    private var presentationSuppressed = false

    /**
     * The previous flag is restored in finally, so nested calls keep an outer suppression and a
     * throwing block does not leave presentation off.
     */
    suspend fun <T> withoutPresentation(block: suspend () -> T): T {
        val previouslySuppressed = presentationSuppressed
        presentationSuppressed = true
        try {
            return block()
        } finally {
            presentationSuppressed = previouslySuppressed
        }
    }

    override fun onFrameResolved(
        framebuffer: GlFramebuffer,
        delivery: CompositorFrameDelivery,
    ): ByteArray? {
        if (delivery == CompositorFrameDelivery.REQUESTED && !presentationSuppressed) {
            presenter.present(
                framebuffer = framebuffer,
                presentationTimeNanos = presentationTimeNanos,
            )
        }
        return null
    }
}
