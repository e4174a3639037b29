package com.mineto.ta.shared.plan

/**
 * Returns a copy of this plan with the given physical render target size; both dimensions must be positive.
 */
fun FramePlan.withPhysicalTargetSize(width: Int, height: Int): FramePlan {
    // Throws IllegalArgumentException when either dimension is zero or negative.
    require(width > 0 && height > 0) { "Physical render target must be non-zero" }
    return copy(width = width, height = height)
}
