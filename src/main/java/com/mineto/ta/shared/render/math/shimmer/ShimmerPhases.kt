package com.mineto.ta.shared.render.math.shimmer

// Ocean pan phases for one output frame, each in [0, 1).
data class ShimmerPhases(
    val driftU: Double,
    val driftV: Double,
    val broad: Double,
)
