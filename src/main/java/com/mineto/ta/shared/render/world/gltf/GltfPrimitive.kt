package com.mineto.ta.shared.render.world.gltf

import kotlinx.serialization.Serializable

/** Renderable primitive descriptor with accessor/material references. */
@Serializable
internal class GltfPrimitive(
  val attributes: Map<String, Int> = emptyMap(),
  val indices: Int? = null,
  val material: Int? = null,
)
