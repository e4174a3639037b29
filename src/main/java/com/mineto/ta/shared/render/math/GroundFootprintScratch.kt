package com.mineto.ta.shared.render.math

/**
 * Caller-owned scratch buffers for ground footprint geometry, reused to avoid allocation
 * during rendering.
 */
class GroundFootprintScratch(capacity: Int = GROUND_FOOTPRINT_MAX_VERTICES) {
    internal val xs = DoubleArray(capacity)
    internal val ys = DoubleArray(capacity)
    internal val alternateXs = DoubleArray(capacity)
    internal val alternateYs = DoubleArray(capacity)
    /**
     * All four arrays are created with one length, so xs.size stands for them all.
     */
    internal val capacity: Int get() = xs.size
}
