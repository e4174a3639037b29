package com.mineto.ta.shared.analytics

/** Snapshot of session-lifetime analytics state. */
data class AnalyticsSessionSnapshot(
    val screensViewedCount: Int,
    val exportsCount: Int,
    val currentScreen: String
)
