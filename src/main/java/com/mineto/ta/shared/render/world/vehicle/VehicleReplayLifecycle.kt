/*
 * Owns the replay construction state: two vehicle slots, a current index, an optional rotation and
 * a pose mode, beside the shared VehicleReplayState. resetReplayState also restores each retained
 * resource and resets the avatar. discardForRelease leaves those untouched.
 */
package com.mineto.ta.shared.render.world.vehicle

import com.mineto.ta.shared.plan.PoseMode
import com.mineto.ta.shared.plan.Vector3

internal class VehicleReplayLifecycle<R>(
    val replay: VehicleReplayState,
    private val retainedResources: () -> List<R>,
    private val restoreRetainedResource: (R) -> Unit,
    private val resetAvatar: () -> Unit,
) {
    var slots: List<VehicleSlot> = freshVehicleSlots()
    var current = 0
    var rotation: Vector3? = null
    var poseMode: PoseMode = PoseMode.EXTRA_ROTATION

    fun resetReplayState() {
        replay.reset()
        retainedResources().forEach(restoreRetainedResource)
        restoreLogicalConstructionState()
        resetAvatar()
    }

    fun clearSlots() {
        slots = freshVehicleSlots()
        current = 0
    }

    fun discardForRelease() {
        replay.reset()
        restoreLogicalConstructionState()
    }

    /**
     * Shared by both reset paths so slots, current, rotation and poseMode return to their initial
     * values.
     */
    private fun restoreLogicalConstructionState() {
        clearSlots()
        rotation = null
        poseMode = PoseMode.EXTRA_ROTATION
    }

    private fun freshVehicleSlots(): List<VehicleSlot> =
        mutableListOf(VehicleSlot(), VehicleSlot())
}
