/*
 * Holds a serializable emissive strength value, which defaults to 1.0 when the field is absent.
 */
package com.mineto.ta.shared.render.world.gltf

import kotlinx.serialization.Serializable

@Serializable
internal class GltfEmissiveStrength(
    val emissiveStrength: Double = 1.0,
)
