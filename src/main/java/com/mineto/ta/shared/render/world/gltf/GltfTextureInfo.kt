/*
 * Serializable holder for a single texture index read from glTF JSON.
 */
package com.mineto.ta.shared.render.world.gltf

import kotlinx.serialization.Serializable

@Serializable
internal class GltfTextureInfo(
    val index: Int,
)
