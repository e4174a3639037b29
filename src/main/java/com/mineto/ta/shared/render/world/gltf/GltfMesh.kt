package com.mineto.ta.shared.render.world.gltf

import kotlinx.serialization.Serializable

/** A single renderable mesh — a glTF `mesh` made of `primitives`. */
@Serializable
internal class GltfMesh(
    val primitives: List<GltfPrimitive> = emptyList(),
)
