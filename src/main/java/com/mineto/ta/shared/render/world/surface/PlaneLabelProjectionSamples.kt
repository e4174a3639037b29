package com.mineto.ta.shared.render.world.surface

/** World Z at each sampled candidate and the candidate index it came from. */
data class PlaneLabelProjectionSamples(
    val worldZ: DoubleArray,
    val candidateIndices: IntArray,
)
