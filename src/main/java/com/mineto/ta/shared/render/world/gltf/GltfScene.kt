/*
 * Serializable scene record; a missing nodes field decodes as an empty list.
 */
package com.mineto.ta.shared.render.world.gltf

import kotlinx.serialization.Serializable

@Serializable
internal class GltfScene(
    val nodes: List<Int> = emptyList()
)
