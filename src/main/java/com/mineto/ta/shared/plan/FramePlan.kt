package com.mineto.ta.shared.plan

/**
 * cumulativePointDistances has one entry per route point, not per frame, and
 * destinationHighlightLeadFrame may be null.
 */
data class FramePlan(
    val fps: Int,
    val width: Int,
    val height: Int,
    val states: List<FrameState>,
    /** Total route distance in km. */
    val totalRouteDistanceKm: Double,
    /** Cumulative distance along route at each point. */
    val cumulativePointDistances: List<Double>,
    /** Lead frame for the destination highlight, if any. */
    val destinationHighlightLeadFrame: Int?,
)
