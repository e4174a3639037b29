/*
 * Serializable sampler holding input and output accessor indices, with interpolation defaulting to
 * LINEAR when absent.
 */
package com.mineto.ta.shared.render.world.gltf

import kotlinx.serialization.Serializable

@Serializable
internal class GltfAnimationSampler(
    val input: Int,
    val output: Int,
    val interpolation: String = "LINEAR",
)
