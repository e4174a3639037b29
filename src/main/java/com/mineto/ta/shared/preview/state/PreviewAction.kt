/*
 * Declares the closed set of messages for the preview screen, covering panel editing, route and
 * map settings, cover refresh, playback, export prompts, renderer progress and host lifecycle.
 * Each variant is an immutable data class or data object, so values compare by content and a when
 * over PreviewAction can be exhaustive without an else branch. The types hold data only, and
 * whatever receives them decides how state changes.
 */
package com.mineto.ta.shared.preview.state

import com.mineto.ta.shared.preview.cover.PreviewCoverRefreshKey
import com.mineto.ta.shared.preview.cover.PreviewCoverRefreshReason
import com.mineto.ta.shared.render.overlay.OverlayPresentationMetadata
import com.obtarix.routemap.AnimationState
import com.obtarix.routemap.PlaceLabelStyle
import com.obtarix.routemap.RoutePoint

/**
 * Because the interface is sealed, all variants must live in this package and module, and adding
 * one makes every exhaustive when over PreviewAction fail to compile until it handles the new
 * case.
 */
sealed interface PreviewAction {
    /**
     * cancelableEditor defaults to false, so call sites that omit it keep that value unless they
     * pass true.
     */
    data class OpenPanel(
        val panel: PreviewPanel,
        val cancelableEditor: Boolean = false,
    ) : PreviewAction

    data object DismissPanel : PreviewAction
    data object ConfirmPanel : PreviewAction
    data object CancelPanel : PreviewAction
    data class SwitchEditorPanel(val panel: PreviewPanel) : PreviewAction

    data class SetAnimationState(val state: AnimationState) : PreviewAction
    data class SetRoute(val route: List<RoutePoint>) : PreviewAction
    data class SetPlaceLabelsEnabled(val enabled: Boolean) : PreviewAction
    /**
     * Turns labels on when none are shown; recordSelection marks a user's pick, which is logged.
     */
    data class SetPlaceLabelStyle(
        val style: PlaceLabelStyle,
        val recordSelection: Boolean = false,
    ) : PreviewAction
    data class SelectMap(val mapStyle: PreviewMapStyle) : PreviewAction
    /**
     * Selects the offered style with this id; an id not among the state's mapStyles does nothing.
     */
    data class SelectMapStyle(val id: Int) : PreviewAction
    data class SelectWatermark(val slot: Int) : PreviewAction
    /**
     * The cover actions from here to EndCoverRefresh all carry a PreviewCoverRefreshKey, giving a
     * receiver a value to compare against when events for a refresh arrive.
     */
    data class CommitCoverIntro(
        val path: String,
        val refreshKey: PreviewCoverRefreshKey,
    ) : PreviewAction
    data class AcceptCoverRefreshBaseline(val key: PreviewCoverRefreshKey) : PreviewAction
    data class StartCoverRefresh(
        val key: PreviewCoverRefreshKey,
        val reason: PreviewCoverRefreshReason,
    ) : PreviewAction
    data class CompleteCoverRefresh(
        val key: PreviewCoverRefreshKey,
        val path: String,
    ) : PreviewAction
    data class EndCoverRefresh(
        val key: PreviewCoverRefreshKey,
        val failed: Boolean,
    ) : PreviewAction

    data object TogglePlayback : PreviewAction
    /**
     * progress is a plain Float with no range enforced here, so any clamping is left to the
     * receiver.
     */
    data class ScrubPlayback(val progress: Float) : PreviewAction
    data object FinishPlaybackScrub : PreviewAction
    data class SetCoverShowing(val showing: Boolean) : PreviewAction

    data object RequestBack : PreviewAction
    data object RequestExport : PreviewAction
    data object RequestExportUpgrade : PreviewAction
    data object RequestFreeExport : PreviewAction
    data object ConfirmFreeExport : PreviewAction
    data object CancelFreeExport : PreviewAction
    data object DismissExportPrompt : PreviewAction
    data object RequestExportNotificationPermission : PreviewAction
    /**
     * The two Booleans are independent, so all four combinations can be built, including granted
     * together with permanentlyDenied.
     */
    data class ExportNotificationPermissionResult(
        val granted: Boolean,
        val permanentlyDenied: Boolean,
    ) : PreviewAction
    data object OpenExportNotificationSettings : PreviewAction
    data object ContinueExportWithoutNotification : PreviewAction
    data object ExportWithWatermark : PreviewAction
    data object RequestRemoveWatermark : PreviewAction
    data object DismissExportNotice : PreviewAction
    /**
     * placement and url are passed as raw strings with no checking in this type.
     */
    data class RequestPaywall(val placement: String) : PreviewAction
    data class RequestExternalUrl(val url: String) : PreviewAction

    data class RendererPhaseChanged(val phase: PreviewRendererPhase) : PreviewAction
    data class RendererMetadataChanged(val metadata: OverlayPresentationMetadata) : PreviewAction
    data object RendererFirstReady : PreviewAction
    data object RendererLoopCompleted : PreviewAction
    data class RendererFailed(val message: String) : PreviewAction

    data object HostPaused : PreviewAction
    data object HostResumed : PreviewAction
    data object HostStopped : PreviewAction

    /**
     * The action carries only a Long id, and matching it to anything is left to the receiver.
     */
    data class ConsumeEffect(val id: Long) : PreviewAction
}
