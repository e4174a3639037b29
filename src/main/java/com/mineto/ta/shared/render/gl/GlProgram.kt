package com.mineto.ta.shared.render.gl

/**
 * A linked GPU program handle.
 */
class GlProgram(val id: Int) {
    /**
     * Shows only the id, since the handle carries nothing else.
     */
    override fun toString(): String = "GlProgram(id=$id)"
}
