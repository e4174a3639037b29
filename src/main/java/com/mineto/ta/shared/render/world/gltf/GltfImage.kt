/*
 * Serializable image source that takes an optional buffer view index or URI, both null by default.
 */
package com.mineto.ta.shared.render.world.gltf

import kotlinx.serialization.Serializable

@Serializable
internal class GltfImage(
    val bufferView: Int? = null,
    val uri: String? = null,
)
