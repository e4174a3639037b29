/*
 * Serializable pair of an optional node index and a path; an absent node decodes as null.
 */
package com.mineto.ta.shared.render.world.gltf

import kotlinx.serialization.Serializable

@Serializable
class GltfChannelTarget(
    val node: Int? = null,
    val path: String = "",
)
