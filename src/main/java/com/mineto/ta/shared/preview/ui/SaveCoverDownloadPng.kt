package com.mineto.ta.shared.preview.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.graphics.layer.GraphicsLayer

import com.mineto.ta.shared.constants.ExportPixelSize
import com.mineto.ta.shared.preview.cover.CoverGridImageReadiness
import com.mineto.ta.shared.preview.cover.PreviewCoverStats
import com.mineto.ta.shared.preview.cover.coverGridImageReadiness
import com.mineto.ta.shared.preview.cover.requiresMapSnapshot
import com.mineto.ta.shared.preview.ports.PreviewCoverPlatform
import com.mineto.ta.shared.preview.ports.PreviewCoverSnapshotRequest
import com.mineto.ta.shared.preview.state.PreviewState
import com.obtarix.routemap.CoverImage
import com.obtarix.routemap.CoverStyle

import kotlinx.coroutines.flow.first

/**
 * Renders the requested cover on an offscreen layer, encodes it as PNG, and saves it to the device
 * gallery. Styles that need a map snapshot first render one at the export pixel size and wait until
 * it has been decoded for this download. IMAGE_GRID downloads wait until every requested image_uri
 * has reported success or failure for this download.
 */
suspend fun saveCoverDownloadPng(
    downloadGridImageReadiness: SnapshotStateMap<Pair<Int, String>, Boolean>,
    downloadId: Int,
    requested: CoverImage,
    requestedCountryCodes: List<String>,
    requestedStats: PreviewCoverStats,
    platform: PreviewCoverPlatform,
    state: PreviewState,
    downloadPixels: ExportPixelSize,
    downloadLayer: GraphicsLayer,
    downloadSnapshotDecodeState: MutableState<CoverDecodeResult?>,
    downloadCaptureState: MutableState<CoverDownloadCapture?>,
    downloadSnapshotState: MutableState<ByteArray?>,
    requestedGridUris: Set<String>,
) {
    // Clear results left by an earlier download first, so the waits below cannot finish on
    // leftovers.
    downloadSnapshotDecodeState.value = null
    downloadGridImageReadiness.clear()
    downloadCaptureState.value = CoverDownloadCapture(
        downloadId,
        requested,
        requestedCountryCodes,
        requestedStats,
    )
    val snapshotPng = if (requested.cover_style.requiresMapSnapshot) {
        val request = PreviewCoverSnapshotRequest(
            requested.cover_style,
            state.mapStyle.styleUrl,
            state.route,
            state.animationState.copy(cover_image = requested),
            downloadPixels.width,
            downloadPixels.height,
        )
        // A null PNG aborts the download with IllegalStateException before any waiting starts.
        platform.renderSnapshot(request)
            ?: error("Cover download renderer returned no PNG")
    } else {
        null
    }
    // Styles without a map snapshot publish null, replacing any earlier snapshot.
    downloadSnapshotState.value = snapshotPng
    // Wait for the decode result that belongs to this download id.
    val snapshotDecodeResult = if (snapshotPng != null) {
        // snapshotFlow emits the current value first, so a decode that is already set is seen
        // without waiting for a change.
        snapshotFlow { downloadSnapshotDecodeState.value }
            .first { isDecodeForDownload(it, downloadId) }
    } else {
        null
    }
    // A null result means no snapshot was needed, so only an explicit failure aborts.
    if (snapshotDecodeResult?.successful == false) {
        error("Cover download snapshot PNG could not be decoded")
    }
    if (requested.cover_style == CoverStyle.COVER_STYLE_IMAGE_GRID) {
        val readiness = snapshotFlow {
            val byUri = buildMap {
                for (uri in requestedGridUris) {
                    // URIs with no entry for this download id are left out of byUri.
                    downloadGridImageReadiness[downloadId to uri]?.let { put(uri, it) }
                }
            }
            coverGridImageReadiness(requestedGridUris, byUri)
        }.first { isGridReadinessSettled(it) }
        // Any settled state other than READY fails the whole download.
        if (readiness != CoverGridImageReadiness.READY) {
            error("Cover download grid image could not be decoded")
        }
    }
    // Wait two frames before capturing the offscreen layer.
    withFrameNanos { }
    withFrameNanos { }
    val bitmap = captureLayerBitmap(downloadLayer)
    val bytes = encodeCoverPng(bitmap)
    platform.savePngToGallery(bytes)
}
