package com.mineto.ta.shared.render.overlay.avatar

import com.obtarix.routemap.AvatarFrameStyle

/** Identifies an avatar bitmap: same portrait rendered two different ways is two textures. */
internal data class AvatarTextureKey(
    val uri: String,
    val frameStyle: AvatarFrameStyle,
    val borderArgb: Int,
)
