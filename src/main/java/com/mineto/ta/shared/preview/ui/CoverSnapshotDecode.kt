/*
 * Pairs a cover refresh key with a success flag, and equality compares both fields.
 */
package com.mineto.ta.shared.preview.ui

import com.mineto.ta.shared.preview.cover.PreviewCoverRefreshKey

internal data class CoverSnapshotDecode(
    val key: PreviewCoverRefreshKey,
    val successful: Boolean,
)
