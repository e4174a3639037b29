/*
 * A scene-graph node with a local transform given as translation, rotation and scale or as an
 * optional matrix, plus child, mesh and skin indices.
 */
package com.mineto.ta.shared.render.world.gltf

import com.mineto.ta.shared.render.math.Mat4

class Node(
    var translation: DoubleArray = doubleArrayOf(0.0, 0.0, 0.0),
    var rotation: DoubleArray = doubleArrayOf(0.0, 0.0, 0.0, 1.0),  // x,y,z,w quaternion
    var scale: DoubleArray = doubleArrayOf(1.0, 1.0, 1.0),
    var matrix: Mat4? = null,                         // present if node.matrix was specified
    val children: List<Int> = emptyList(),
    val mesh: Int? = null,
    val skin: Int? = null,
    val name: String? = null,
)
