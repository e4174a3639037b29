/*
 * Filters primitives by material alpha mode, separating blended materials from opaque and masked
 * ones.
 */
package com.mineto.ta.shared.render.world.gltf

enum class GltfPrimitiveSelection {
  ALL,
  OPAQUE_MASK,
  BLEND;

  fun includes(alphaMode: MaterialAlphaMode): Boolean = when (this) {
    ALL -> true
    // Masked materials fall in this group, since only BLEND is excluded.
    OPAQUE_MASK -> alphaMode != MaterialAlphaMode.BLEND
    BLEND -> alphaMode == MaterialAlphaMode.BLEND
  }
}
