/*
 * Holds a depth with instance, node and primitive indices, compared by value across all four.
 */
package com.mineto.ta.shared.render.world.gltf

data class GltfBlendPrimitiveOrder(
    val depth: Double,
    val instanceIndex: Int,
    val nodeIndex: Int,
    val primitiveIndex: Int,
)
