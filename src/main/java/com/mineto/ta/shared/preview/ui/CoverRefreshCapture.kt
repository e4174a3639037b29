/*
 * Pairs a cover refresh request with a preview state in one immutable value with field-wise
 * equality.
 */
package com.mineto.ta.shared.preview.ui

import com.mineto.ta.shared.preview.cover.PreviewCoverRefreshRequest
import com.mineto.ta.shared.preview.state.PreviewState

internal data class CoverRefreshCapture(
    val request: PreviewCoverRefreshRequest,
    val state: PreviewState,
)
