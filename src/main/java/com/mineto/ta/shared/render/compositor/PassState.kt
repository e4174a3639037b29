package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.gl.FrontFace
import com.mineto.ta.shared.render.gl.GlState
import com.mineto.ta.shared.render.gl.PolygonOffset

/**
 * The implicit GL state a pass declares, applied in full by
 * [PassDispatcher] before the pass draws.
 */
data class PassState(
    /** Depth test / mask and blend state. */
    val hookState: GlState,
    /** Whether `GL_CULL_FACE` is enabled. */
    val cullFace: Boolean,
    /** The `glFrontFace` winding. */
    val frontFace: FrontFace,
    /** `glPolygonOffset` factor/units. */
    val polygonOffset: PolygonOffset,
)
