/*
 * Serializable channel pairing an index into the animation's samplers list with the target it
 * animates.
 */
package com.mineto.ta.shared.render.world.gltf

import kotlinx.serialization.Serializable

@Serializable
internal class GltfAnimationChannel(
    val sampler: Int,
    val target: GltfChannelTarget,
)
