/*
 * Connects pass states to GL. The applier writes a PassState to a PassStateTarget, and the Gl
 * extension adapts a Gl into that target by forwarding each property and capability to it.
 */
package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.gl.DepthFunc
import com.mineto.ta.shared.render.gl.FrontFace
import com.mineto.ta.shared.render.gl.Gl
import com.mineto.ta.shared.render.gl.GlCap
import com.mineto.ta.shared.render.gl.PolygonOffset

/** Writes a pass's whole state through a [PassStateTarget] before it draws. */
internal class TargetPassStateApplier(private val target: PassStateTarget) : PassStateApplier {
    override fun apply(pass: CompositorPass, state: PassState) {
        val hook = state.hookState
        // Every field is written on every apply, so no setting carries over from the previous
        // pass. The depth function is the one exception: when the hook state gives none, it keeps
        // whatever the last pass set.
        target.setEnabled(GlCap.DEPTH_TEST, hook.depthTest)
        hook.depthFunc?.let { target.depthFunc = it }
        target.depthMask = hook.depthMask
        target.setEnabled(GlCap.BLEND, hook.blend)
        target.setEnabled(GlCap.CULL_FACE, state.cullFace)
        target.frontFace = state.frontFace
        target.polygonOffset = state.polygonOffset
    }
}

/** [Gl]'s state as a [PassStateTarget]. */
internal fun Gl.asPassStateTarget(): PassStateTarget {
    val gl = this
    return object : PassStateTarget {
        /**
         * Maps the boolean onto GL's separate enable and disable calls.
         */
        override fun setEnabled(cap: GlCap, enabled: Boolean) = if (enabled) gl.enable(cap) else gl.disable(cap)

        override var depthFunc: DepthFunc
            get() = gl.depthFunc
            set(value) { gl.depthFunc = value }

        override var depthMask: Boolean
            get() = gl.depthMask
            set(value) { gl.depthMask = value }

        override var frontFace: FrontFace
            get() = gl.frontFace
            set(value) { gl.frontFace = value }

        override var polygonOffset: PolygonOffset
            get() = gl.polygonOffset
            set(value) { gl.polygonOffset = value }
    }
}
