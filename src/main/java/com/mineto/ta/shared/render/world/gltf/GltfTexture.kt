/*
 * Texture record whose optional source number decodes to null when the field is missing.
 */
package com.mineto.ta.shared.render.world.gltf

import kotlinx.serialization.Serializable

@Serializable
internal class GltfTexture(
    val source: Int? = null
)
