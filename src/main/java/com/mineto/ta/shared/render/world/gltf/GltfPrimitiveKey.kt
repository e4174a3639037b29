package com.mineto.ta.shared.render.world.gltf

/** Stable primitive selection handle within one glTF document. */
data class GltfPrimitiveKey(val nodeIndex: Int, val primitiveIndex: Int)
