package com.mineto.ta.shared.render

/**
 * A decoded image of the given size with its pixels as RGBA bytes.
 */
internal class BoundedRgbaImage(
    val width: Int,
    val height: Int,
    val rgba: ByteArray,
)
