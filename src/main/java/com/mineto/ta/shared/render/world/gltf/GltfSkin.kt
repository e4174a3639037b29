/*
 * Skin record of joint numbers plus an optional inverseBindMatrices number, null when absent.
 */
package com.mineto.ta.shared.render.world.gltf

import kotlinx.serialization.Serializable

@Serializable
internal class GltfSkin(
    val joints: List<Int> = emptyList(),
    val inverseBindMatrices: Int? = null
)
