package com.mineto.ta.shared.render.compositor

/**
 * Distinguishes a newly requested frame from an intermediate replayed one.
 */
public enum class CompositorFrameDelivery {
    REQUESTED,
    REPLAY_INTERMEDIATE
}
