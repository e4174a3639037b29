package com.mineto.ta.shared.render.world.gltf

import com.mineto.ta.shared.render.math.Mat4

/**
 * Which per-skin joint stacks a render submission feeds the vertex shader.
 */
sealed interface JointStacks {
    /** One joint stack shared by every skin. */
    class Sole(
        val stack: List<Mat4>,
    ) : JointStacks

    /** Joint stacks keyed by skin index. */
    class PerSkin(
        val bySkin: Map<Int, List<Mat4>>,
    ) : JointStacks

    /**
     * Skin i maps to stacks[i], and an empty list gives an empty map. The inner lists are
     * referenced, not copied.
     */
    companion object {
        /** Copies [stacks] into a map keyed by skin index. */
        fun perSkin(stacks: List<List<Mat4>>) = PerSkin(stacks.indices.associateWith { stacks[it] })
    }
}
