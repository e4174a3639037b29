package com.mineto.ta.shared.render.world.vehicle

// Per-replay state advanced at most once per frame key by vehicle placement.
class VehicleReplayState {
    /** Previous yaw; null after reset. */
    var lastYaw: Double? = null
        internal set
    var lastTrailLen = 0
        internal set
    private var lastPlacementFrameKey: VehicleReplayFrameKey? = null

    /**
     * Clearing the frame key lets the same key enter placements again.
     */
    fun reset() {
        lastYaw = null
        lastTrailLen = 0
        lastPlacementFrameKey = null
    }

    internal fun enterPlacements(frameKey: VehicleReplayFrameKey) {
        // Throws on a second advance with the same key before any reset.
        check(lastPlacementFrameKey != frameKey) {
            "Vehicle placements already advanced replay state for frame ${frameKey.value}"
        }
        lastPlacementFrameKey = frameKey
    }
}
