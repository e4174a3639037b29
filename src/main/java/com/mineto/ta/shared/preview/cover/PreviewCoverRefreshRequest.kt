/*
 * Pairs the current key with the change that triggered the refresh.
 */
package com.mineto.ta.shared.preview.cover

data class PreviewCoverRefreshRequest(
    val key: PreviewCoverRefreshKey,
    val reason: PreviewCoverRefreshReason,
)
