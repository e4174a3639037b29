/*
 * Maps a material's extensions object, reading only its KHR_materials_emissive_strength entry,
 * which stays null when absent.
 */
package com.mineto.ta.shared.render.world.gltf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class GltfMaterialExtensions(
    @SerialName("KHR_materials_emissive_strength") val emissiveStrength: GltfEmissiveStrength? = null,
)
