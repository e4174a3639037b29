package com.mineto.ta.shared.render.world.effect

import com.mineto.ta.shared.render.math.Mat4
import com.mineto.ta.shared.render.world.gltf.GpuModel
import com.mineto.ta.shared.render.world.gltf.JointStacks

/**
 * One effect model contributed by the active instances.
 *
 * [jointMatrices] holds the joint matrices for skinned drawing;
 * null = no joint data at this instant (bind pose).
 */
data class EffectDraw(
    val gpuModel: GpuModel,
    val modelMatrix: Mat4,
    val alpha: Double,
    val nodeWorlds: List<Mat4>,
    val jointMatrices: JointStacks?,
    val onModel: Boolean,
)
