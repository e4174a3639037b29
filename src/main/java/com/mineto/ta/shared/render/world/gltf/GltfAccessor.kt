package com.mineto.ta.shared.render.world.gltf

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * gltf.accessors[i]. A missing bufferView reads as zeros; [sparse] is kept only so the loader can
 * reject sparse accessors.
 */
@Serializable
class GltfAccessor(
    val bufferView: Int? = null,
    val byteOffset: Int = 0,
    val componentType: Int,
    val count: Int,
    val type: String,
    val normalized: Boolean = false,
    val min: List<Double>? = null,
    val max: List<Double>? = null,
    val sparse: JsonObject? = null,
)
