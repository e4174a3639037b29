/*
 * Holds one glTF material as read by kotlinx.serialization; every field has a default, so an
 * absent JSON key becomes null, or false for doubleSided.
 */
package com.mineto.ta.shared.render.world.gltf

import kotlinx.serialization.Serializable

@Serializable
internal class GltfMaterial(
    val pbrMetallicRoughness: GltfPbr? = null,
    val emissiveFactor: List<Double>? = null,
    val emissiveTexture: GltfTextureInfo? = null,
    val extensions: GltfMaterialExtensions? = null,
    val alphaMode: String? = null,
    val alphaCutoff: Double? = null,
    val doubleSided: Boolean = false,
)
