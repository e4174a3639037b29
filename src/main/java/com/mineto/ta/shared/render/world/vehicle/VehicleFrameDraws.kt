/*
 * Bundles one frame's vehicle placements with the avatar plane draws.
 */
package com.mineto.ta.shared.render.world.vehicle

import com.mineto.ta.shared.render.overlay.avatar.AvatarPlaneDraw

internal data class VehicleFrameDraws(
    val vehicles: List<VehiclePlacement>,
    val avatarPlanes: List<AvatarPlaneDraw>,
)
