package com.mineto.ta.shared.render.gl

/** A handle to a GL buffer object, paired with its size in bytes. */
class GlBuffer(val id: Int, val sizeBytes: Int) {
    /**
     * Plain class, so equality is by reference; this string is only for diagnostics.
     */
    override fun toString(): String = "GlBuffer(id=$id, sizeBytes=$sizeBytes)"
}
