/*
 * Reset targets, which CompositorResetProgram resets in this declaration order.
 */
package com.mineto.ta.shared.render.compositor

internal enum class CompositorResetParticipant {
    CAMERA,
    TRAIL,
    VEHICLE_AND_AVATAR,
    EFFECT,
    HOOKS,
    CORE_OVERLAY
}
