package com.mineto.ta.shared.render.world.vehicle

import com.mineto.ta.shared.render.math.Mat4
import com.mineto.ta.shared.render.world.gltf.Node

/**
 * Captures one node's translation, rotation, scale and matrix so the pose can
 * be restored onto a [Node] later.
 */
internal class NodePoseSnapshot(node: Node) {
    /**
     * The arrays are copied, so later edits to the node do not change the snapshot.
     */
    private val translation = node.translation.copyOf()
    private val rotation = node.rotation.copyOf()
    private val scale = node.scale.copyOf()
    private val matrix = node.matrix?.toDoubleArray()

    /** Restores one node's external pose inputs. */
    fun restore(node: Node) {
        // Fresh copies let the same snapshot be restored repeatedly without sharing arrays with
        // the node.
        node.translation = translation.copyOf()
        node.rotation = rotation.copyOf()
        node.scale = scale.copyOf()
        node.matrix = matrix?.copyOf()?.let(::Mat4)
    }
}
