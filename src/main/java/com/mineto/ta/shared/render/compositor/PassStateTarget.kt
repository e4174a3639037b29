package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.gl.DepthFunc
import com.mineto.ta.shared.render.gl.FrontFace
import com.mineto.ta.shared.render.gl.GlCap
import com.mineto.ta.shared.render.gl.PolygonOffset

/**
 * The minimal, GL-free state surface a pass-state applier writes through.
 */
interface PassStateTarget {
    /** `glEnable(cap)` / `glDisable(cap)`. */
    fun setEnabled(cap: GlCap, enabled: Boolean)

    /** `glDepthFunc`. */
    var depthFunc: DepthFunc

    /** `glDepthMask`. */
    var depthMask: Boolean

    /** `glFrontFace`. */
    var frontFace: FrontFace

    /** `glPolygonOffset(factor, units)`. */
    var polygonOffset: PolygonOffset
}
