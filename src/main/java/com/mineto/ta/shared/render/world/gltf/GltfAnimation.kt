package com.mineto.ta.shared.render.world.gltf

import kotlinx.serialization.Serializable

/** gltf.animations[i]. */
@Serializable
internal class GltfAnimation(
    val name: String? = null,
    val samplers: List<GltfAnimationSampler> = emptyList(),
    val channels: List<GltfAnimationChannel> = emptyList(),
)
