/*
 * Wraps a Long frame identifier that VehicleReplayState compares to reject a repeated placement
 * pass.
 */
package com.mineto.ta.shared.render.world.vehicle

internal data class VehicleReplayFrameKey(val value: Long)
