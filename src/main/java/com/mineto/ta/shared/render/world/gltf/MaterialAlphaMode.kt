/*
 * Alpha handling modes a material can select: opaque, cutoff mask, or blended.
 */
package com.mineto.ta.shared.render.world.gltf

enum class MaterialAlphaMode { OPAQUE, MASK, BLEND }
