/*
 * Animates a glTF model and builds its skinning matrices. applyAnimation turns a step into a time
 * on the animation's timeline and calls sample for each channel. sample clamps the time to the
 * keyframe range, finds the surrounding keyframe pair by binary search, and returns that
 * keyframe's value for STEP, a slerp for rotations, or a per-component linear blend otherwise. The
 * result overwrites the target node's translation, rotation or scale. jointMatrices multiplies
 * each joint's world matrix from nodeWorldMatrices by its inverse bind matrix.
 */
package com.mineto.ta.shared.render.world.gltf

import com.mineto.ta.shared.render.math.Mat4
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign
import kotlin.math.sin
import kotlin.math.sqrt

private fun toDoubleArray(values: FloatArray): DoubleArray =
    DoubleArray(values.size) { values[it].toDouble() }

/** Spherical linear interpolation between two quaternions. */
fun slerp(q0In: DoubleArray, q1In: DoubleArray, f: Double): DoubleArray {
    var q1 = q1In
    // A quaternion and its negation give the same rotation, so q1 is flipped when the dot product
    // is negative to take the shorter arc.
    var dot = (0..3).sumOf { q0In[it] * q1In[it] }
    if (dot < 0.0) {
        q1 = DoubleArray(4) { -q1In[it] }
        dot = -dot
    }
    dot = min(1.0, max(-1.0, dot))
    // When the quaternions are nearly parallel, sinTheta0 is close to zero and dividing by it
    // would blow up, so a normalized linear blend is used instead.
    if (dot > 0.9995) {
        val result = DoubleArray(4) { q0In[it] + f * (q1[it] - q0In[it]) }
        val norm = sqrt(result.sumOf { it * it })
        return if (norm != 0.0) DoubleArray(4) { result[it] / norm } else q0In.copyOf()
    }
    val theta0 = acos(dot)
    val theta = theta0 * f
    val sinTheta0 = sin(theta0)
    // By a trig identity this equals sin(theta0 - theta) / sin(theta0).
    val s0 = cos(theta) - dot * sin(theta) / sinTheta0
    val s1 = sin(theta) / sinTheta0
    return DoubleArray(4) { s0 * q0In[it] + s1 * q1[it] }
}

fun sample(
    times: FloatArray, values: List<FloatArray>, t: Double,
    interpolation: String, isRotation: Boolean,
): DoubleArray {
    // These two clamps keep i between 0 and size-2 below, so i + 1 is always a valid index.
    if (t.toFloat() <= times[0]) return toDoubleArray(values[0])
    if (t.toFloat() >= times[times.size - 1]) return toDoubleArray(values[values.size - 1])
    // Equivalent to numpy's searchsorted(..., "right") - 1.
    val i = run {
        var lo = 0
        var hi = times.size
        while (lo < hi) {
            val mid = (lo + hi) ushr 1
            if (t < times[mid]) hi = mid else lo = mid + 1
        }
        lo - 1
    }
    if (interpolation == "STEP") return toDoubleArray(values[i])
    // For times[i] = 1, times[i+1] = 2 and t = 1.5, f = 0.5, so the result lies halfway between
    // the two keyframes.
    val f = (t.toFloat() - times[i]) / (times[i + 1] - times[i])
    if (isRotation) return slerp(toDoubleArray(values[i]), toDoubleArray(values[i + 1]), f.toDouble())
    val a = values[i]
    val b = values[i + 1]
    return DoubleArray(a.size) { k -> (a[k] * (1f - f) + b[k] * f).toDouble() }
}

/**
 * Mutate `model.nodes[*].rotation/.scale/.translation` for `index` at normalized
 * time `step`. With `loop` the time wraps around the animation's duration,
 * otherwise `step` is clamped to [0,1].
 */
fun applyAnimation(model: Model, index: Int, step: Double, loop: Boolean = true) {
    if (index !in model.animations.indices) return
    val anim = model.animations[index]
    var duration = 0.0
    for (ch in anim.channels) {
        // The duration is the largest final keyframe time over all channels. Channels with no
        // keyframes are skipped.
        if (ch.times.isNotEmpty()) duration = max(duration, ch.times[ch.times.size - 1].toDouble())
    }
    if (duration <= 0.0) return
    val time = when {
        loop -> {
            // For duration 2, step 1.25 gives 2.5 % 2 = 0.5, and step -0.25 gives -0.5, which is
            // shifted to 1.5. Step 1.0 wraps back to 0.
            val m = step * duration % duration
            if (m != 0.0 && m.sign != duration.sign) m + duration else m   // Python's % semantics
        }
        else -> min(max(step, 0.0), 1.0) * duration
    }
    for (ch in anim.channels) {
        val value = sample(ch.times, ch.values, time, ch.interpolation, ch.path == "rotation")
        val node = model.nodes[ch.targetNode]
        node.matrix = null     // TRS now authoritative
        when (ch.path) {
            "translation" -> node.translation = value
            "rotation" -> node.rotation = value
            "scale" -> node.scale = value
        }
    }
}

fun nodeWorldMatrices(model: Model): Map<Int, Mat4> =
    defaultPoseWorldMatrices(model).withIndex().associate { (i, m) -> i to m }

/** Skinning matrices: each joint's world matrix times its inverse bind matrix. */
fun jointMatrices(model: Model, skin: Skin, worlds: Map<Int, Mat4>? = null): List<Mat4> {
    // A caller can pass a precomputed map to avoid rebuilding it. A joint missing from the map
    // throws.
    val w = worlds ?: nodeWorldMatrices(model)
    return skin.joints.mapIndexed { i, jointNode ->
        val world = w[jointNode]
            ?: throw InvalidGlbException("skin joint node $jointNode has no world matrix")
        world.times(skin.inverseBindMatrices[i])
    }
}
