/*
 * Holds a framebuffer's id, pixel size, sample count and whether it has a color attachment, all
 * read-only.
 */
package com.mineto.ta.shared.render.gl

/**
 * A framebuffer the layer renders into.
 */
class GlFramebuffer(
    val id: Int,
    val width: Int,
    val height: Int,
    val samples: Int,
    val hasColor: Boolean,
) {
    /**
     * Prints the size as width x height, for example 800x600.
     */
    override fun toString(): String = "GlFramebuffer(id=$id, ${width}x$height, samples=$samples, hasColor=$hasColor)"
}
