/*
 * Pairs a glTF blend-primitive order with a primitive key; data-class equality compares both
 * fields.
 */
package com.mineto.ta.shared.render.world.effect

import com.mineto.ta.shared.render.world.gltf.GltfBlendPrimitiveOrder
import com.mineto.ta.shared.render.world.gltf.GltfPrimitiveKey

data class EffectBlendPrimitiveRef(
    val order: GltfBlendPrimitiveOrder,
    val primitiveKey: GltfPrimitiveKey,
)
