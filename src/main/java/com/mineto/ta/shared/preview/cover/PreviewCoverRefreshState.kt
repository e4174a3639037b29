package com.mineto.ta.shared.preview.cover

data class PreviewCoverRefreshState(
    /** Last state that had a fresh end-frame, or last observed key before any refresh starts. */
    val baselineKey: PreviewCoverRefreshKey? = null,
    val inFlightKey: PreviewCoverRefreshKey? = null,
    val inFlightReason: PreviewCoverRefreshReason? = null,
    /** True while current inputs are newer than [inFlightKey] or [baselineKey]. */
    val stale: Boolean = false,
) {
    /**
     * A refresh is in progress exactly while an in-flight key is set.
     */
    val isRefreshing: Boolean get() = inFlightKey != null
}
