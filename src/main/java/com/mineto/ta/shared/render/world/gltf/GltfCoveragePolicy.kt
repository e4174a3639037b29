/*
 * Enum with exactly two constants; ordinals follow declaration order, MATERIAL_ALPHA first.
 */
package com.mineto.ta.shared.render.world.gltf

enum class GltfCoveragePolicy {
    MATERIAL_ALPHA,
    LEGACY_TEXTURE_ALPHA,
}
