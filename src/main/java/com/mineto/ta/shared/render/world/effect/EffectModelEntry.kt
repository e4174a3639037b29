package com.mineto.ta.shared.render.world.effect

import com.mineto.ta.shared.render.math.Mat4
import com.mineto.ta.shared.render.world.gltf.GpuModel
import com.mineto.ta.shared.render.world.gltf.Model
import com.mineto.ta.shared.render.world.gltf.applyAnimation

/**
 * A parsed effect/object model plus a renderable per-frame pose. Samples the
 * [model] (animation + [capturePose]) behind its [gpu] upload, memoizing the
 * frozen pose and whole-frame loop poses.
 */
internal class EffectModelEntry(
    val gpu: GpuModel,
    val metrics: EffectMetrics,
) {
    val model: Model get() = gpu.model
    private var frozen: Pair<List<Mat4>, List<List<Mat4>>?>? = null
    private val loopPoses = mutableMapOf<Int, Pair<List<Mat4>, List<List<Mat4>>?>>()

    fun sample(step: Double, loop: Boolean): Pair<List<Mat4>, List<List<Mat4>>?> {
        // The pose of animation 0 is set on the shared model and read straight back, so another
        // sample in between would overwrite it.
        applyAnimation(model, 0, step, loop)
        return capturePose(model)
    }

    /**
     * Computed once: the end of the animation (step 1.0) without looping.
     */
    fun frozenPose(): Pair<List<Mat4>, List<List<Mat4>>?> =
        frozen ?: sample(1.0, false).also { frozen = it }

    // A looping effect animation sampled on whole frames has exactly
    // `duration·fps` distinct poses, so those are memoized by frame index.
    // Steps that don't land on a whole frame are sampled directly.
    fun sampleLoop(step: Double, fps: Int): Pair<List<Mat4>, List<List<Mat4>>?> {
        val key = loopPoseKey(step, metrics.durationS, fps)
            ?: return sample(step, loop = true)
        loopPoses[key]?.let { return it }
        val pose = sample(step, loop = true)
        // Guard memory against pathological durations.
        if (loopPoses.size < EFFECT_LOOP_POSE_CACHE_CAP) loopPoses[key] = pose
        return pose
    }
}
