/*
 * Keeps the saved intro cover in step with route, animation and map-style changes while no editor
 * panel is open. A first effect turns each change of refresh key, intro presence or editor state
 * into a request, or null, for the coordinator. A second effect collects the coordinator's
 * requests, dispatches the start, computes stats, renders the map PNG and then publishes a
 * capture. Publishing the capture brings the trailing composition into play: it draws the export
 * art into the graphics layer and reports the snapshot and grid decodes through shared state. The
 * collector waits on those reports before it encodes and saves the layer, and every run clears
 * that shared state on the way out.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.rememberGraphicsLayer
import com.mineto.ta.shared.preview.cover.CoverGridImageReadiness
import com.mineto.ta.shared.preview.cover.PreviewCoverRefreshCoordinator
import com.mineto.ta.shared.preview.cover.PreviewCoverStats
import com.mineto.ta.shared.preview.cover.coverDownloadPixelSize
import com.mineto.ta.shared.preview.cover.coverGridImageReadiness
import com.mineto.ta.shared.preview.cover.pendingCoverRefreshToEndOnEditorOpen
import com.mineto.ta.shared.preview.cover.previewCoverCountrySamplePoints
import com.mineto.ta.shared.preview.cover.previewCoverRefreshKey
import com.mineto.ta.shared.preview.cover.previewCoverRefreshRequest
import com.mineto.ta.shared.preview.cover.previewCoverStats
import com.mineto.ta.shared.preview.cover.requiresMapSnapshot
import com.mineto.ta.shared.preview.ports.PreviewCoverPlatform
import com.mineto.ta.shared.preview.ports.PreviewCoverSnapshotRequest
import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewPanel
import com.mineto.ta.shared.preview.state.PreviewState
import com.obtarix.routemap.CoverStyle
import com.obtarix.routemap.Distance
import kotlinx.coroutines.flow.first
import org.jetbrains.compose.resources.decodeToImageBitmap

/**
 * Keeps a confirmed intro cover in step with the preview: a change that the cover's style refreshes
 * for renders a new snapshot, draws the cover over it off screen at the export size and saves it as
 * the intro, newest change first. An editor that opens ends a refresh still waiting for its
 * snapshot; no refresh starts while one is open.
 */
@Composable
internal fun PreviewCoverRefreshEffect(state: PreviewState, dispatch: (PreviewAction) -> Unit, platform: PreviewCoverPlatform) {
    // rememberUpdatedState lets the long-running effects read the newest state without being
    // restarted on each change.
    val current by rememberUpdatedState(state)
    val coordinator = remember { PreviewCoverRefreshCoordinator() }
    val layer = rememberGraphicsLayer()
    var capture by remember { mutableStateOf<CoverRefreshCapture?>(null) }
    var stats by remember { mutableStateOf<PreviewCoverStats?>(null) }
    var snapshotPng by remember { mutableStateOf<ByteArray?>(null) }
    var decode by remember { mutableStateOf<CoverSnapshotDecode?>(null) }
    // Maps each grid image uri to whether it loaded, filled in by the export art drawn below.
    val gridDecodes = remember { mutableStateMapOf<String, Boolean>() }

    val key = previewCoverRefreshKey(state.route, state.animationState, state.mapStyle)
    val hasIntro = state.coverIntroImagePath.isNotEmpty()
    val editorOpen = state.panel != PreviewPanel.CONTROLS
    // Opening or closing an editor reruns this effect just as a new key or a change in intro
    // presence does.
    LaunchedEffect(key, hasIntro, editorOpen) {
        val refresh = current.coverRefresh
        if (editorOpen) {
            // If a refresh is still pending when an editor opens, null is submitted and that key
            // is ended as not failed. Nothing new is submitted while the editor stays open.
            pendingCoverRefreshToEndOnEditorOpen(refresh.inFlightKey, capture?.request?.key)?.let {
                coordinator.submit(null)
                dispatch(PreviewAction.EndCoverRefresh(it, failed = false))
            }
            return@LaunchedEffect
        }
        val request = previewCoverRefreshRequest(refresh.baselineKey, key, hasIntro)
        if (request == null) {
            // Nothing to redraw for this key: a refresh under way is no longer needed.
            refresh.inFlightKey?.let { dispatch(PreviewAction.EndCoverRefresh(it, failed = false)) }
            // Records key as the baseline that previewCoverRefreshRequest compares against on
            // later runs.
            dispatch(PreviewAction.AcceptCoverRefreshBaseline(key))
        }
        // null is submitted too when there is nothing to redraw.
        coordinator.submit(request)
    }

    LaunchedEffect(coordinator) {
        coordinator.collectLatest { request ->
            val requested = current
            dispatch(PreviewAction.StartCoverRefresh(request.key, request.reason))
            try {
                runPreviewUiAction {
                    val cover = checkNotNull(requested.animationState.cover_image) { "No cover to refresh" }
                    val pixels = coverDownloadPixelSize(requested.animationState.aspect_ratio)
                    val countryCodes = platform.resolveCountryCodes(previewCoverCountrySamplePoints(requested.route))
                    stats = previewCoverStats(requested.route, requested.animationState.distance?.unit ?: Distance.Unit.KM, countryCodes)
                    // Styles that need no map snapshot leave snapshotPng null, and the decode step
                    // then counts as successful. A null PNG from the renderer fails the run.
                    snapshotPng = if (!cover.cover_style.requiresMapSnapshot) null else platform.renderSnapshot(
                        PreviewCoverSnapshotRequest(
                            cover.cover_style, requested.mapStyle.styleUrl, requested.route, requested.animationState,
                            pixels.width, pixels.height,
                        ),
                    ) ?: error("Cover refresh renderer returned no PNG")
                    // Publishing the capture is what makes the code after the early returns draw
                    // the art. Without it, the wait on decode below would never end.
                    capture = CoverRefreshCapture(request, requested)
                    // Waits for a decode tagged with this request's key; a decode left over from
                    // an earlier key does not match.
                    val decoded = snapshotFlow { decode }.first { it?.key == request.key }
                    check(decoded?.successful == true) { "Cover refresh snapshot PNG could not be decoded" }
                    if (cover.cover_style == CoverStyle.COVER_STYLE_IMAGE_GRID) {
                        // Waits until isGridReadinessSettled accepts the readiness, then requires
                        // it to be READY.
                        val grid = snapshotFlow { coverGridImageReadiness(cover.grid_image_uris, gridDecodes) }
                            .first { isGridReadinessSettled(it) }
                        check(grid == CoverGridImageReadiness.READY) { "Cover refresh grid image could not be decoded" }
                    }
                    // Two frames pass so that the art, now holding the decoded images, is drawn
                    // and recorded into layer before the layer is read.
                    withFrameNanos { }
                    withFrameNanos { }
                    platform.saveIntroPng(encodeCoverPng(captureLayerBitmap(layer)))
                }.onSuccess { path ->
                    dispatch(PreviewAction.CompleteCoverRefresh(request.key, path))
                }.onFailure {
                    // A failure ends the key as failed. A cancellation is rethrown by
                    // runPreviewUiAction, so neither dispatch happens.
                    dispatch(PreviewAction.EndCoverRefresh(request.key, failed = true))
                }
            } finally {
                // This runs on success, failure and cancellation alike. It removes the offscreen
                // art and stale decode results before the next request.
                capture = null
                snapshotPng = null
                decode = null
                gridDecodes.clear()
            }
        }
    }

    // With no capture, nothing is composed, so the offscreen art exists only during a refresh.
    val drawn = capture ?: return
    val cover = drawn.state.animationState.cover_image ?: return
    // Keyed on the capture, so each new capture starts without a snapshot.
    var snapshot by remember(drawn) { mutableStateOf<ImageBitmap?>(null) }
    LaunchedEffect(drawn) {
        snapshot = snapshotPng?.let { png -> runCatching { png.decodeToImageBitmap() }.getOrNull() }
        // Succeeds when there was no PNG to decode or when decoding produced a bitmap; a decode
        // failure becomes false, not an exception.
        decode = CoverSnapshotDecode(drawn.request.key, snapshotPng == null || snapshot != null)
    }
    // If stats is still null, nothing is drawn; the collector sets stats before it sets the
    // capture.
    PreviewCoverExportArt(
        cover, stats ?: return, snapshot, coverDownloadPixelSize(drawn.state.animationState.aspect_ratio), layer,
    ) { uri, ok -> gridDecodes[uri] = ok }
}
