/*
 * Holds one immutable snapshot of the route preview screen: route and animation, map style,
 * watermark slot, cover, panel, renderer and playback status, export progress, and a queue of
 * one-off effects, updated through copy.
 */
package com.mineto.ta.shared.preview.state

import com.mineto.ta.shared.preview.cover.PreviewCoverRefreshState
import com.mineto.ta.shared.preview.playback.PreviewPlaybackState
import com.mineto.ta.shared.render.overlay.OverlayPresentationMetadata
import com.obtarix.routemap.AnimationState
import com.obtarix.routemap.RoutePoint

/**
 * mapStyles defaults to a one-item list holding mapStyle, so a state built with a single style
 * still offers that style as its only choice.
 */
data class PreviewState(
    val animationState: AnimationState,
    val route: List<RoutePoint>,
    val mapStyle: PreviewMapStyle,
    val mapStyles: List<PreviewMapStyle> = listOf(mapStyle),
    val selectedWatermarkSlot: Int,
    val isPremium: Boolean,
    val creatorChallengeAvailable: Boolean = false,
    val coverAvailable: Boolean,
    val coverIntroImagePath: String = "",
    val isCoverShowing: Boolean = false,
    val coverRefresh: PreviewCoverRefreshState = PreviewCoverRefreshState(),
    val panel: PreviewPanel = PreviewPanel.CONTROLS,
    val rendererPhase: PreviewRendererPhase = PreviewRendererPhase.WAITING_FOR_SURFACE,
    val playback: PreviewPlaybackState = PreviewPlaybackState(),
    val presentationMetadata: OverlayPresentationMetadata = OverlayPresentationMetadata(),
    val rendererFailure: String? = null,
    val exportPrompt: PreviewExportPrompt? = null,
    val exportNotice: PreviewExportNotice? = null,
    val pendingExport: PreviewPreparedExport? = null,
    val exportNotificationHandledForAttempt: Boolean = false,
    val isExportPreparing: Boolean = false,
    val effects: List<PreviewEffectEnvelope> = emptyList(),
) {
    /**
     * Returns the first queued effect, or null when effects is empty; reading it removes nothing,
     * so it repeats until a copy drops it.
     */
    val nextEffect: PreviewEffectEnvelope?
        get() = effects.firstOrNull()
}
