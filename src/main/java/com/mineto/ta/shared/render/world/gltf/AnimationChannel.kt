package com.mineto.ta.shared.render.world.gltf

/**
 * One animation channel: drives a target node's [path] property over time.
 *
 * [values] holds one FloatArray per key in [times].
 */
class AnimationChannel(
    val targetNode: Int,
    val path: String,
    val times: FloatArray,
    val values: List<FloatArray>,
    val interpolation: String,
)
