package com.mineto.ta.shared.render.world.gltf

/**
 * One loaded glTF animation: a name + its channels.
 */
class Animation(
    val name: String?,
    val channels: List<AnimationChannel>,
)
