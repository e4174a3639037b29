/*
 * Decodes a buffer slice whose JSON key buffer maps to bufferIndex; absent fields become zero, and
 * byteStride becomes null.
 */
package com.mineto.ta.shared.render.world.gltf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class GltfBufferView(
    @SerialName("buffer") val bufferIndex: Int = 0,
    val byteOffset: Int = 0,
    val byteLength: Int = 0,
    val byteStride: Int? = null,
)
