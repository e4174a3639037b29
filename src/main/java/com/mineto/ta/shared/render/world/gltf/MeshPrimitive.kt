/*
 * One drawable primitive stored as flat arrays; positions pack three floats per vertex, so 9
 * floats yield a vertexCount of 3.
 */
package com.mineto.ta.shared.render.world.gltf

class MeshPrimitive(
    val positions: FloatArray,
    val normals: FloatArray,
    val indices: IntArray,
    val texcoords: FloatArray? = null,
    val joints: IntArray? = null,
    val weights: FloatArray? = null,
    var material: Int? = null // index into model.materials
) {
    val vertexCount: Int get() = positions.size / 3
}
