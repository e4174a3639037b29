package com.mineto.ta.shared.render.world.gltf

import com.mineto.ta.shared.render.math.Mat4
import kotlin.math.sqrt

/** Quaternion (x, y, z, w), normalized first, → 3×3 rotation matrix. */
fun quatToMatrix(q: DoubleArray): Mat3 {
    var x = q[0]; var y = q[1]; var z = q[2]; var w = q[3]
    val len = sqrt(x * x + y * y + z * z + w * w)
    // A zero-length quaternion is left as is, and all zeros then yield the identity matrix.
    if (len != 0.0) {
        x /= len; y /= len; z /= len; w /= len
    }
    val m = Mat3()
    m[0, 0] = 1 - 2 * (y * y + z * z); m[0, 1] = 2 * (x * y - z * w); m[0, 2] = 2 * (x * z + y * w)
    m[1, 0] = 2 * (x * y + z * w); m[1, 1] = 1 - 2 * (x * x + z * z); m[1, 2] = 2 * (y * z - x * w)
    m[2, 0] = 2 * (x * z - y * w); m[2, 1] = 2 * (y * z + x * w); m[2, 2] = 1 - 2 * (x * x + y * y)
    return m
}

/** Local TRS matrix (or the node's own `matrix`). */
fun localMatrix(node: Node): Mat4 {
    // An explicit matrix is returned directly, and the TRS fields are ignored.
    node.matrix?.let { return it }
    val r = quatToMatrix(node.rotation)
    val m = Mat4.identity()
    for (i in 0 until 3) {
        // Scale multiplies column j, so the result is T·R·S: scale first, then rotate, then
        // translate.
        for (j in 0 until 3) m[i, j] = r[i, j] * node.scale[j]
        m[i, 3] = node.translation[i]
    }
    return m
}

/**
 * Default-pose world transform for every node — index-aligned with [Model.nodes].
 * Depth-first from `sceneRoots`; an unvisited node gets identity.
 */
fun defaultPoseWorldMatrices(model: Model): List<Mat4> {
    val identity = Mat4.identity()
    val world = arrayOfNulls<Mat4>(model.nodes.size)
    for (r in model.sceneRoots) visitWorld(model, world, r, identity)
    return List(model.nodes.size) { world[it] ?: identity }
}

private fun visitWorld(model: Model, out: Array<Mat4?>, index: Int, parent: Mat4) {
    // The parent goes on the left, so the node's local transform is applied first.
    val w = parent * localMatrix(model.nodes[index])
    out[index] = w
    // A node reached from several parents keeps the matrix of its last visit.
    for (c in model.nodes[index].children) visitWorld(model, out, c, w)
}

/** 3×3 **inverse-transpose** normal matrix for a world matrix.
 * Falls back to the upper 3×3 when it has no inverse. */
fun normalMatrix(world: Mat4): Mat3 {
    val upper = world.upperLeft3x3()
    // The inverse-transpose keeps normals perpendicular under non-uniform scale; for a scale of
    // (2, 1, 1), normals get x scaled by 1/2. A singular matrix, such as one with a zero scale,
    // keeps the plain upper block.
    return upper.inverse()?.transposed() ?: upper
}

// -------- glTF default-pose AABB --------

/**
 * Default-pose AABB: transform each vertex by its node world matrix
 * (from `defaultPoseWorldMatrices`), take the min/max of the transformed positions and
 * scale by the model's normalization scale. Returns a zero box if there is no geometry.
 */
fun defaultPoseAabb(model: Model): Pair<DoubleArray, DoubleArray> {
    return defaultPoseAabbMatching(model) { true }
}

/**
 * Default-pose AABB that skips primitives whose material is suppressed by
 * `isSuppressedOpaqueBlackPrimitiveByProductPolicy`.
 */
fun renderedDefaultPoseAabb(model: Model): Pair<DoubleArray, DoubleArray> =
    defaultPoseAabbMatching(model) { prim ->
        val material = prim.material?.let { model.materials[it] }
        // Primitives without a material always count toward the box.
        material == null || !material.isSuppressedOpaqueBlackPrimitiveByProductPolicy()
    }

private inline fun defaultPoseAabbMatching(
    model: Model,
    include: (com.mineto.ta.shared.render.world.gltf.MeshPrimitive) -> Boolean,
): Pair<DoubleArray, DoubleArray> {
    val world = defaultPoseWorldMatrices(model)
    val lo = doubleArrayOf(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY)
    val hi = doubleArrayOf(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY)
    for ((i, node) in model.nodes.withIndex()) {
        val meshIndex = node.mesh ?: continue
        val nw = world[i]
        val mesh = model.meshes[meshIndex]
        for (prim in mesh.primitives) {
            if (!include(prim)) continue
            for (v in 0 until prim.vertexCount) {
                // Positions are packed as xyz triples, three floats per vertex.
                val px = prim.positions[v * 3].toDouble()
                val py = prim.positions[v * 3 + 1].toDouble()
                val pz = prim.positions[v * 3 + 2].toDouble()
                for (a in 0 until 3) {
                    // Only rows 0 to 2 are used with w = 1, so there is no perspective divide.
                    val w = nw[a, 0] * px + nw[a, 1] * py + nw[a, 2] * pz + nw[a, 3]
                    if (w < lo[a]) lo[a] = w
                    if (w > hi[a]) hi[a] = w
                }
            }
        }
    }
    // No included geometry leaves lo at the +INF sentinel; any non-finite lower
    // bound yields a zero box instead.
    if (!lo.all { it.isFinite() }) {
        return DoubleArray(3) to DoubleArray(3)
    }

    // Only normalizationScale is applied; no centering offset.
    val scale = model.normalizationScale
    val loOut = DoubleArray(3) { lo[it] * scale }
    val hiOut = DoubleArray(3) { hi[it] * scale }
    return loOut to hiOut
}
