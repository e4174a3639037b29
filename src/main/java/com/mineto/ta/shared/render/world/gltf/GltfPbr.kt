package com.mineto.ta.shared.render.world.gltf

import kotlinx.serialization.Serializable

/** PBR metallic-roughness parameters needed for textured base-color materials. */
@Serializable
internal class GltfPbr(
  val baseColorFactor: List<Double>? = null,
  val baseColorTexture: GltfTextureInfo? = null,
)
