/*
 * Bundles a convoy's GPU models with snapshots of each model's starting node poses.
 * restoreInitialPose writes those snapshots back onto the live nodes. slot builds a VehicleSlot
 * that shares these lists and adds new fade values.
 */
package com.mineto.ta.shared.render.world.vehicle

import com.mineto.ta.shared.render.world.gltf.GpuModel

internal data class VehicleConvoyResources(
    val key: List<VehicleKey>,
    val gpuModels: List<GpuModel>,
    val behindNorm: List<Double>,
    val nodeLengths: List<Double>,
    val initialPoses: List<List<NodePoseSnapshot>>,
) {
    /**
     * Restores every node of each convoy model to its captured initial pose.
     */
    fun restoreInitialPose() {
        // zip stops at the shorter list, so a model without a matching snapshot list is left
        // unchanged.
        for ((gpuModel, poses) in gpuModels.zip(initialPoses)) {
            // Snapshots are matched to nodes by index, so they must have been captured in node
            // order.
            for ((node, pose) in gpuModel.model.nodes.zip(poses)) {
                pose.restore(node)
            }
        }
    }

    /**
     * Each call creates its own zero-filled nodeFade list, one entry per GPU model, so slots never
     * share fade state.
     */
    fun slot(swapTrailLen: Int): VehicleSlot =
        VehicleSlot(
            convoyKey = key,
            gpuModels = gpuModels,
            behindNorm = behindNorm,
            nodeLengths = nodeLengths,
            nodeFade = MutableList(gpuModels.size) { 0.0 },
            swapTrailLen = swapTrailLen,
        )
}
