package com.mineto.ta.shared.render.overlay.avatar

/**
 * Avatar pixels as RGBA bytes together with their dimensions.
 */
internal data class AvatarBitmap(
    val width: Int,
    val height: Int,
    val rgba: ByteArray,
)
