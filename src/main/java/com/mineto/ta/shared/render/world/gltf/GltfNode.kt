package com.mineto.ta.shared.render.world.gltf

import kotlinx.serialization.Serializable

/** gltf.nodes[i]: TRS or an explicit column-major `matrix`, children and mesh/skin indices. */
@Serializable
class GltfNode(
    val translation: List<Double>? = null,
    val rotation: List<Double>? = null,
    val scale: List<Double>? = null,
    val matrix: List<Double>? = null,
    val children: List<Int> = emptyList(),
    val mesh: Int? = null,
    val skin: Int? = null,
    val name: String? = null,
)
