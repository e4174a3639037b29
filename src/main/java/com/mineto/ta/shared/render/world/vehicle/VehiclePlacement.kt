package com.mineto.ta.shared.render.world.vehicle

import com.mineto.ta.shared.render.math.Mat4
import com.mineto.ta.shared.render.math.Vec3
import com.mineto.ta.shared.render.world.gltf.GpuModel
import com.mineto.ta.shared.render.world.gltf.JointStacks

/** One vehicle to draw this frame: the loaded model, its transform, optional joint matrices and light direction. */
data class VehiclePlacement(
    val gpuModel: GpuModel,
    val modelMatrix: Mat4,
    val jointMatrices: JointStacks?,
    val lightDir: Vec3,
)
