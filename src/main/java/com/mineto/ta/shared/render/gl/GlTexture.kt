/*
 * Records a texture's id, pixel size and format, all fixed at construction.
 */
package com.mineto.ta.shared.render.gl

/** A texture handle. */
class GlTexture(
    val id: Int,
    val width: Int,
    val height: Int,
    val format: TextureFormat,
) {
    override fun toString(): String = "GlTexture(id=$id, ${width}x$height, $format)"
}
