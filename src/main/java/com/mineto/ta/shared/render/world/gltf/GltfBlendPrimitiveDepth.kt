/*
 * Pairs a primitive key with a double depth, compared by value as a data class.
 */
package com.mineto.ta.shared.render.world.gltf

internal data class GltfBlendPrimitiveDepth(
    val key: GltfPrimitiveKey,
    val depth: Double,
)
