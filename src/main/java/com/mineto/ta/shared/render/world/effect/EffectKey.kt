package com.mineto.ta.shared.render.world.effect

import com.obtarix.routemap.ModelType

/**
 * Identity of an effect visual.
 */
data class EffectKey(
    val id: Int,
    val type: ModelType,
    val textureId: Int?,
    val modelFiles: List<String>,
)
