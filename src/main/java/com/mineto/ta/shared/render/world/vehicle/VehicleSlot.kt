package com.mineto.ta.shared.render.world.vehicle

import com.mineto.ta.shared.plan.AnimationName
import com.mineto.ta.shared.render.world.gltf.GpuModel

/**
 * Per-vehicle state: the convoy key, its GPU models, the pop animation and the trail data.
 */
internal data class VehicleSlot(
  val convoyKey: List<VehicleKey>? = null,
  val gpuModels: List<GpuModel> = emptyList(),
  val behindNorm: List<Double> = emptyList(),
  var popName: AnimationName? = null,
  var popStep: Double = 0.0,
  val nodeLengths: List<Double> = emptyList(),
  val nodeFade: MutableList<Double> = mutableListOf(),
  var swapTrailLen: Int = 0,
)
