/*
 * Exports the current cover draft as a PNG. It reads the draft once, derives the set of grid image
 * URIs, and takes a fresh download id. It then runs saveCoverDownloadPng inside runPreviewUiAction
 * and reports success or failure through the shared message state. Whatever the outcome, the
 * finally block empties the capture, snapshot, decode and grid readiness state so the next
 * download starts from nothing.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.graphics.layer.GraphicsLayer
import com.mineto.ta.shared.constants.ExportPixelSize
import com.mineto.ta.shared.preview.cover.PreviewCoverStats
import com.mineto.ta.shared.preview.cover.analyticsName
import com.mineto.ta.shared.preview.ports.PreviewCoverPlatform
import com.mineto.ta.shared.preview.state.PreviewState
import com.selrivex.plugables.analytics.logCoverImageExported
import com.obtarix.routemap.CoverImage

internal suspend fun downloadCoverImage(
    stats: PreviewCoverStats,
    routeCountryCodes: List<String>,
    downloadGridImageReadiness: SnapshotStateMap<Pair<Int, String>, Boolean>,
    actionBusy: MutableState<Boolean>,
    draft: MutableState<CoverImage>,
    nextDownloadId: MutableIntState,
    platform: PreviewCoverPlatform,
    state: PreviewState,
    downloadPixels: ExportPixelSize,
    downloadLayer: GraphicsLayer,
    downloadSnapshotDecode: MutableState<CoverDecodeResult?>,
    downloadCapture: MutableState<CoverDownloadCapture?>,
    downloadSnapshot: MutableState<ByteArray?>,
    coverSavedMessage: String,
    message: MutableState<String>,
    coverFailedMessage: String,
) {
    actionBusy.value = true
    // The draft is read once here, so edits made while the export suspends do not change what gets
    // saved or logged.
    val requested = draft.value
    val requestedStats = stats
    val requestedCountryCodes = routeCountryCodes
    // Blank entries are dropped and duplicates collapse, e.g. ["a", " ", "a", ""] becomes {"a"}.
    val requestedGridUris = requested.grid_image_uris.filter(String::isNotBlank).toSet()
    // Each call increments the stored counter, e.g. 4 becomes 5, giving this export its own id.
    val downloadId = nextDownloadId.intValue + 1
    nextDownloadId.intValue = downloadId
    try {
        runPreviewUiAction {
            saveCoverDownloadPng(
                downloadGridImageReadiness = downloadGridImageReadiness,
                downloadId = downloadId,
                requested = requested,
                requestedCountryCodes = requestedCountryCodes,
                requestedStats = requestedStats,
                platform = platform,
                state = state,
                downloadPixels = downloadPixels,
                downloadLayer = downloadLayer,
                downloadSnapshotDecodeState = downloadSnapshotDecode,
                downloadCaptureState = downloadCapture,
                downloadSnapshotState = downloadSnapshot,
                requestedGridUris = requestedGridUris,
            )
        }.onSuccess {
            // Logs the style of the draft that was exported, not whatever the draft holds now.
            logCoverImageExported(requested.cover_style.analyticsName)
            message.value = coverSavedMessage
        }.onFailure {
            message.value = coverFailedMessage
        }
    } finally {
        // The capture, snapshot and decode states are cleared even on failure or cancellation, so
        // stale export data never leaks into a later download.
        downloadCapture.value = null
        downloadSnapshot.value = null
        downloadSnapshotDecode.value = null
        // Readiness entries belong to this export only and must not mark grid images ready for the
        // next one.
        downloadGridImageReadiness.clear()
        actionBusy.value = false
    }
}
