/*
 * Holds the preview screen's state and turns each dispatched action into calls on the settings
 * repository, the content repository, the playback controls and the renderer, plus screen-only
 * changes to the state flow. Owner values come back through sync, which copies them into the
 * state, works out whether the cover is stale against its refresh key, and submits a renderer
 * request only when it differs from the last one. Every dispatch runs reduce and then sync under
 * one lock, and the place-label and export coroutines take the same lock before they write their
 * results. Export moves through a gate check, an optional free-defaults confirmation, preparation,
 * a notification step and a watermark notice, and ends in a StartExport effect.
 */
package com.mineto.ta.shared.preview.state

import com.mineto.ta.shared.preview.cover.PreviewCoverRefreshState
import com.mineto.ta.shared.preview.cover.previewCoverRefreshKey
import com.mineto.ta.shared.preview.cover.previewCoverRefreshReason
import com.mineto.ta.shared.preview.playback.PreviewPlaybackControls
import com.mineto.ta.shared.preview.ports.PreviewContentRepository
import com.mineto.ta.shared.preview.ports.PreviewRendererPort
import com.mineto.ta.shared.preview.ports.PreviewRendererRequest
import com.mineto.ta.shared.preview.ports.withResolvedPlaceLabel
import com.mineto.ta.shared.preview.session.PreviewContentRequest
import com.mineto.ta.shared.preview.settings.AnimationSettingsEditor
import com.mineto.ta.shared.preview.settings.AnimationSettingsRepository
import com.mineto.ta.shared.purchase.PaywallIntent
import com.obtarix.routemap.RoutePoint
import com.selrivex.plugables.analytics.logExportPremiumBlocked
import com.selrivex.plugables.analytics.logExportPremiumDefaultsApplied
import com.selrivex.plugables.analytics.logExportPremiumDefaultsTapped
import com.selrivex.plugables.analytics.logExportPremiumUpgradeTapped
import com.selrivex.plugables.analytics.logPlaceLabelsToggleOn
import com.selrivex.plugables.analytics.logPreviewCompleted
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * State holder of the preview screen. The settings repository, the content repository and the
 * playback controls own their values; [state] mirrors them and adds the screen's own parts (panel,
 * renderer phase, cover refresh, export flow). Effects queue in [PreviewState.effects] until a
 * ConsumeEffect with their id removes them.
 */
class PreviewStore(
    private val content: PreviewContentRepository,
    private val settings: AnimationSettingsRepository,
    private val renderer: PreviewRendererPort,
    private val playback: PreviewPlaybackControls,
    private val scope: CoroutineScope,
) {
    /** An open cancelable editor: the settings snapshot plus the route and map it started with. */
    private class EditorSession(
        val handle: AnimationSettingsEditor,
        val route: List<RoutePoint>,
        val mapStyle: PreviewMapStyle,
    )

    /**
     * Serialises dispatch, sync and the result handlers of launched coroutines, so a late async
     * result is never applied halfway through a dispatch.
     */
    private val lock = Any()
    /**
     * emit pre-increments this counter, so the first effect gets id 1 and every later effect gets
     * a larger id than the one before.
     */
    private var nextEffectId = 0L
    /**
     * Set only while a panel opened with a cancelable editor is showing; closePanel confirms or
     * cancels it and then clears it.
     */
    private var editor: EditorSession? = null
    /**
     * The last request handed to the renderer. sync compares against it so that an equal request
     * is not sent again, and RendererFirstReady reads its cover flag.
     */
    private var submitted: PreviewRendererRequest? = null
    /**
     * Makes logPreviewCompleted fire at most once in the store's life, however many loops
     * complete.
     */
    private var previewCompletedLogged = false

    /**
     * Seeded from the owners' current values so the state is complete before the first sync; the
     * screen-only fields start from whatever defaults PreviewState gives them.
     */
    private val mutableState = MutableStateFlow(
        PreviewState(
            animationState = settings.state.value,
            route = content.route.value,
            mapStyle = content.mapStyle.value,
            mapStyles = content.mapStyles.value,
            selectedWatermarkSlot = content.selectedWatermarkSlot.value,
            isPremium = content.isPremium.value,
            creatorChallengeAvailable = content.creatorChallengeAvailable.value,
            coverAvailable = content.coverAvailable.value,
            coverIntroImagePath = content.coverIntroImagePath.value,
            playback = playback.state.value,
        ),
    )
    val state: StateFlow<PreviewState> = mutableState.asStateFlow()

    /**
     * The first sync submits the initial renderer request during construction. After that, an
     * emission from any owner flow triggers another sync, which re-reads every owner rather than
     * using the emitted value.
     */
    init {
        sync()
        scope.launch {
            // Each StateFlow replays its current value when collection starts, so this collector
            // runs sync once per flow at the start; those calls submit nothing new because the
            // request still equals submitted.
            merge(
                settings.state, content.route, content.mapStyle, content.mapStyles,
                content.selectedWatermarkSlot, content.isPremium, content.creatorChallengeAvailable,
                content.coverAvailable, content.coverIntroImagePath, playback.state,
            ).collect { sync() }
        }
    }

    /**
     * Reduce comes first, then sync, so an action that only calls an owner (SetRoute, for example)
     * reaches the state and the renderer right away, without waiting for the owner's flow to be
     * collected.
     */
    fun dispatch(action: PreviewAction): Unit = synchronized(lock) {
        reduce(action)
        sync()
    }

    /**
     * current is the state from before this action. Branches that call set more than once keep
     * reading this old value, while each set applies to the latest value.
     */
    private fun reduce(action: PreviewAction) {
        val current = state.value
        when (action) {
            is PreviewAction.OpenPanel -> {
                // A cancelable editor snapshots the settings and remembers the route and map, so
                // Cancel or Dismiss can restore all three. Otherwise edits apply live and closing
                // the panel has nothing to undo.
                editor = if (action.cancelableEditor) {
                    EditorSession(settings.beginEditor(), current.route, current.mapStyle)
                } else {
                    null
                }
                set { copy(panel = action.panel) }
            }
            // Leaving a panel without Done keeps nothing of a cancelable editor.
            PreviewAction.DismissPanel, PreviewAction.CancelPanel -> closePanel(confirm = false)
            PreviewAction.ConfirmPanel -> closePanel(confirm = true)
            is PreviewAction.SwitchEditorPanel -> set { copy(panel = action.panel) }

            is PreviewAction.SetAnimationState -> settings.replace(action.state)
            is PreviewAction.SetRoute -> content.replaceRoute(action.route)
            is PreviewAction.SetPlaceLabelsEnabled -> setPlaceLabelsEnabled(action.enabled)
            is PreviewAction.SetPlaceLabelStyle -> {
                // Choosing a style while no point has a resolved label also turns labels on. The
                // toggle analytics event is logged only when the action marks this as a user
                // selection.
                settings.update { it.copy(place_label_style = action.style) }
                if (!current.route.hasPlaceLabels()) {
                    if (action.recordSelection) logPlaceLabelsToggleOn()
                    setPlaceLabelsEnabled(true)
                }
            }
            is PreviewAction.SelectMap -> selectMap(action.mapStyle)
            is PreviewAction.SelectMapStyle ->
                current.mapStyles.firstOrNull { it.id == action.id }?.let(::selectMap)
            is PreviewAction.SelectWatermark -> content.selectWatermark(action.slot)

            is PreviewAction.CommitCoverIntro -> {
                // Replaces the whole refresh state, keeping only the key the committed cover was
                // made for as the new baseline.
                content.updateCoverIntroImagePath(action.path)
                set { copy(coverRefresh = PreviewCoverRefreshState(baselineKey = action.refreshKey)) }
            }
            is PreviewAction.AcceptCoverRefreshBaseline ->
                set { copy(coverRefresh = coverRefresh.copy(baselineKey = action.key)) }
            is PreviewAction.StartCoverRefresh -> set {
                // Records the key being rendered; while it is set, sync measures staleness against
                // it instead of the baseline.
                copy(coverRefresh = coverRefresh.copy(inFlightKey = action.key, inFlightReason = action.reason))
            }
            is PreviewAction.CompleteCoverRefresh -> if (current.coverRefresh.inFlightKey == action.key) {
                // Only the refresh still in flight may complete. A result for an older key is
                // dropped, so a slow render cannot overwrite a newer one.
                content.updateCoverIntroImagePath(action.path)
                set { copy(coverRefresh = PreviewCoverRefreshState(baselineKey = action.key)) }
            }
            is PreviewAction.EndCoverRefresh -> if (current.coverRefresh.inFlightKey == action.key) {
                // Ending a matching refresh clears only the in-flight fields; the baseline stays
                // as it was, and an error is shown only when the action reports failure.
                set { copy(coverRefresh = coverRefresh.copy(inFlightKey = null, inFlightReason = null)) }
                if (action.failed) emit(PreviewEffect.ShowError("Cover refresh failed"))
            }

            PreviewAction.TogglePlayback -> playback.togglePlayback()
            is PreviewAction.ScrubPlayback -> playback.scrubTo(action.progress)
            PreviewAction.FinishPlaybackScrub -> playback.finishScrub()
            is PreviewAction.SetCoverShowing -> {
                // Both the state and the renderer learn the new cover flag here;
                // RendererFirstReady can also turn the cover on later.
                set { copy(isCoverShowing = action.showing) }
                renderer.setCoverShowing(action.showing)
            }

            // Back first leaves any editor panel, discarding a cancelable editor's changes. Only
            // from the controls panel does it navigate away.
            PreviewAction.RequestBack ->
                if (current.panel != PreviewPanel.CONTROLS) closePanel(confirm = false) else emit(PreviewEffect.NavigateBack)
            PreviewAction.RequestExport -> requestExport(current)
            // Does nothing when no prompt is open; otherwise it closes the prompt and asks the
            // screen for the gated-export paywall.
            PreviewAction.RequestExportUpgrade -> current.exportPrompt?.let { prompt ->
                prompt.gate.log(::logExportPremiumUpgradeTapped)
                set { copy(exportPrompt = null) }
                emit(PreviewEffect.PresentPaywall(PaywallIntent.GATED_EXPORT.name))
            }
            // Free export takes two taps: this one flags the prompt as confirming, and
            // ConfirmFreeExport acts only while that flag is set.
            PreviewAction.RequestFreeExport -> current.exportPrompt?.let { prompt ->
                prompt.gate.log(::logExportPremiumDefaultsTapped)
                set { copy(exportPrompt = prompt.copy(confirmingFreeExport = true)) }
            }
            PreviewAction.CancelFreeExport -> current.exportPrompt?.let { prompt ->
                set { copy(exportPrompt = prompt.copy(confirmingFreeExport = false)) }
            }
            // Prepares the export under the gate so free defaults are applied, using the state
            // from before this action, which the prompt does not change.
            PreviewAction.ConfirmFreeExport -> current.exportPrompt?.takeIf { it.confirmingFreeExport }?.let { prompt ->
                set { copy(exportPrompt = null) }
                prepareExport(current, prompt.gate)
            }
            PreviewAction.DismissExportPrompt -> set { copy(exportPrompt = null) }
            // The notification steps act only while a prepared export is waiting and are ignored
            // at any other time.
            PreviewAction.RequestExportNotificationPermission -> if (current.pendingExport != null) {
                set { copy(exportNotice = null) }
                emit(PreviewEffect.RequestNotificationPermission)
            }
            is PreviewAction.ExportNotificationPermissionResult -> if (current.pendingExport != null) {
                // Marking the attempt handled stops advanceExport from asking again. A permanent
                // denial shows the settings notice and pauses there; a grant or an ordinary denial
                // moves on to the watermark check or the start.
                set { copy(exportNotificationHandledForAttempt = true, exportNotice = null) }
                if (!action.granted && action.permanentlyDenied) {
                    set { copy(exportNotice = PreviewExportNotice.NOTIFICATION_SETTINGS) }
                } else {
                    advanceExport()
                }
            }
            // The settings screen is requested and the export goes on at once, without waiting for
            // the user to come back.
            PreviewAction.OpenExportNotificationSettings -> if (current.pendingExport != null) {
                emit(PreviewEffect.OpenNotificationSettings)
                set { copy(exportNotificationHandledForAttempt = true, exportNotice = null) }
                advanceExport()
            }
            PreviewAction.ContinueExportWithoutNotification -> if (current.pendingExport != null) {
                set { copy(exportNotificationHandledForAttempt = true, exportNotice = null) }
                advanceExport()
            }
            // Accepting the watermark notice starts the pending export unchanged.
            PreviewAction.ExportWithWatermark -> current.pendingExport?.let(::startExport)
            PreviewAction.RequestRemoveWatermark -> {
                // Drops the pending export entirely, so after the paywall the user has to request
                // the export again.
                abandonExport()
                emit(PreviewEffect.PresentPaywall(PaywallIntent.REMOVE_WATERMARK.name))
            }
            PreviewAction.DismissExportNotice -> abandonExport()
            is PreviewAction.RequestPaywall -> emit(PreviewEffect.PresentPaywall(action.placement))
            is PreviewAction.RequestExternalUrl -> emit(PreviewEffect.OpenExternalUrl(action.url))

            is PreviewAction.RendererPhaseChanged -> set { copy(rendererPhase = action.phase) }
            is PreviewAction.RendererMetadataChanged -> set { copy(presentationMetadata = action.metadata) }
            // The first ready frame clears any earlier failure and shows the cover if it is
            // already showing or if the last submitted request asked for it on first ready.
            PreviewAction.RendererFirstReady -> set {
                copy(
                    rendererPhase = PreviewRendererPhase.READY,
                    rendererFailure = null,
                    isCoverShowing = isCoverShowing || submitted?.showCoverOnFirstReady == true,
                )
            }
            PreviewAction.RendererLoopCompleted -> if (!previewCompletedLogged) {
                previewCompletedLogged = true
                logPreviewCompleted()
            }
            is PreviewAction.RendererFailed -> {
                // The failure is kept in the state for display and is also raised as a one-off
                // error effect.
                set { copy(rendererPhase = PreviewRendererPhase.ERROR, rendererFailure = action.message) }
                emit(PreviewEffect.ShowError(action.message))
            }

            // Playback and rendering pause together; HostResumed resumes them in the same order.
            PreviewAction.HostPaused -> {
                playback.pauseForHost()
                renderer.pause()
            }
            PreviewAction.HostResumed -> {
                playback.resumeFromHost()
                renderer.resume()
            }
            // Stopping clears the renderer but leaves the playback state as it is.
            PreviewAction.HostStopped -> renderer.clear("host stopped")

            is PreviewAction.ConsumeEffect -> set { copy(effects = effects.filterNot { it.id == action.id }) }
        }
    }

    /**
     * Without an editor session this only returns to the controls panel. On cancel, the route and
     * map are written back only where they differ from the remembered ones, so unchanged content
     * causes no extra writes.
     */
    private fun closePanel(confirm: Boolean) {
        editor?.let { session ->
            if (confirm) {
                session.handle.confirm()
            } else {
                session.handle.cancel()
                // The snapshot covers the settings only; the route and map go back here.
                if (content.route.value != session.route) content.replaceRoute(session.route)
                if (content.mapStyle.value != session.mapStyle) content.selectMap(session.mapStyle)
            }
        }
        editor = null
        set { copy(panel = PreviewPanel.CONTROLS) }
    }

    /**
     * The map choice goes to both owners: content for the style in use, and settings for the saved
     * map id.
     */
    private fun selectMap(mapStyle: PreviewMapStyle) {
        content.selectMap(mapStyle)
        settings.update { it.copy(selected_map_id = mapStyle.id) }
    }

    /**
     * Turning labels off takes effect at once by clearing every point's resolved label. Turning
     * them on resolves labels in a coroutine, starting from the route as it was at this call.
     */
    private fun setPlaceLabelsEnabled(enabled: Boolean) {
        val route = state.value.route
        if (!enabled) {
            content.replaceRoute(route.map { it.withResolvedPlaceLabel(null, null) })
            return
        }
        scope.launch {
            // Cancellation is rethrown so a cancelled scope stops here; any other failure becomes
            // an error effect below.
            val labelled = runCatching { content.routeWithPlaceLabels(route) }
                .onFailure { if (it is CancellationException) throw it }
            // The result arrives outside dispatch, so it is applied under the lock and followed by
            // its own sync.
            synchronized(lock) {
                // A route that changed while labels resolved is newer than this result.
                labelled.onSuccess { if (content.route.value == route) content.replaceRoute(it) }
                    .onFailure { emit(PreviewEffect.ShowError(it.message ?: "Place labels failed")) }
                sync()
            }
        }
    }

    private fun requestExport(current: PreviewState) {
        // Ignored while an export is preparing, waiting at a notice or showing a prompt, so
        // repeated taps start only one attempt.
        if (current.isExportPreparing || current.pendingExport != null || current.exportPrompt != null) return
        // Each new attempt asks about notifications afresh.
        set { copy(exportNotificationHandledForAttempt = false) }
        // Premium users are never gated. For others, a non-null gate opens the prompt instead of
        // preparing the export.
        val gate = if (current.isPremium) {
            null
        } else {
            previewExportGate(current.route, current.animationState, current.mapStyle, content.catalogueModels.value)
        }
        if (gate != null) {
            gate.log(::logExportPremiumBlocked)
            set { copy(exportPrompt = PreviewExportPrompt(gate)) }
        } else {
            prepareExport(current, null)
        }
    }

    /** Resolves the watermark slot, then prepares the export as is, or with free defaults under [gate]. */
    private fun prepareExport(current: PreviewState, gate: PreviewExportGate?) {
        // This flag blocks further export requests until the coroutine clears it, on success or on
        // failure.
        set { copy(isExportPreparing = true) }
        scope.launch {
            // Works from the state snapshot taken when the export was admitted, so edits made
            // while preparing are not in the result.
            val prepared = runCatching {
                val resolvedSlot = content.resolveWatermarkSlot(current.selectedWatermarkSlot)
                // The cover path is chosen using the snapshot's stale flag.
                val coverPath = previewCoverIntroPathForExport(current.coverIntroImagePath, current.coverRefresh.stale)
                if (gate == null) {
                    preparePreviewExport(
                        current.route, current.animationState, current.mapStyle,
                        current.selectedWatermarkSlot, resolvedSlot, coverPath,
                    )
                } else {
                    prepareFreePreviewExport(
                        current.route, current.animationState, current.mapStyle,
                        current.selectedWatermarkSlot, resolvedSlot, coverPath,
                        content.catalogueModels.value, gate,
                    )
                }
            }.onFailure { if (it is CancellationException) throw it }
            // As with place labels, results are applied under the lock and then published by sync.
            synchronized(lock) {
                set { copy(isExportPreparing = false) }
                prepared.onSuccess { export ->
                    export.freeSettings?.let { summary ->
                        logExportPremiumDefaultsApplied(
                            gate!!.reason.analyticsName, summary.resetMap, summary.resetModelCount, summary.mapResetSource,
                        )
                    }
                    // The prepared export is stored before advanceExport runs, because that method
                    // reads it back from the state.
                    set { copy(pendingExport = export) }
                    advanceExport()
                }.onFailure { emit(PreviewEffect.ShowError(it.message ?: "Export failed")) }
                sync()
            }
        }
    }

    /**
     * The steps between an admitted export and its start: the notification permission prompt
     * (once per attempt, when the content asks for it), then the watermark notice for free users
     * whose export carries a watermark.
     */
    private fun advanceExport() {
        // Reads fresh state rather than a caller's snapshot, because callers set the handled flag
        // or the notice just before calling.
        val current = state.value
        val prepared = current.pendingExport ?: return
        when {
            content.shouldRequestExportNotificationPermission.value && !current.exportNotificationHandledForAttempt ->
                set { copy(exportNotice = PreviewExportNotice.NOTIFICATION_PERMISSION) }
            // Example: a free user whose permission step is already handled and whose export has
            // watermark_slot 0 gets the WATERMARK notice, while a slot of -1 falls through to the
            // start.
            !current.isPremium && prepared.config.watermark_slot >= 0 ->
                set { copy(exportNotice = PreviewExportNotice.WATERMARK) }
            else -> startExport(prepared)
        }
    }

    /**
     * Clearing the pending export first leaves the store ready for a new attempt as soon as
     * StartExport is queued.
     */
    private fun startExport(prepared: PreviewPreparedExport) {
        abandonExport()
        emit(PreviewEffect.StartExport(prepared))
    }

    private fun abandonExport() = set {
        copy(pendingExport = null, exportNotice = null, exportNotificationHandledForAttempt = false)
    }

    /**
     * Effects are appended to the state rather than sent once, so they stay there until a
     * ConsumeEffect with the matching id removes them.
     */
    private fun emit(effect: PreviewEffect) {
        val envelope = PreviewEffectEnvelope(++nextEffectId, effect)
        set { copy(effects = effects + envelope) }
    }

    /**
     * MutableStateFlow.update retries the reducer when another writer wins the race, so the
     * reducer passed here must have no side effects.
     */
    private inline fun set(crossinline reducer: PreviewState.() -> PreviewState) {
        mutableState.update { it.reducer() }
    }

    /** Mirrors the owners' values, marks the cover stale, and hands changed content to the renderer. */
    private fun sync(): Unit = synchronized(lock) {
        set {
            val mirrored = copy(
                animationState = settings.state.value,
                route = content.route.value,
                mapStyle = content.mapStyle.value,
                mapStyles = content.mapStyles.value,
                selectedWatermarkSlot = content.selectedWatermarkSlot.value,
                isPremium = content.isPremium.value,
                creatorChallengeAvailable = content.creatorChallengeAvailable.value,
                coverAvailable = content.coverAvailable.value,
                coverIntroImagePath = content.coverIntroImagePath.value,
                playback = this@PreviewStore.playback.state.value,
            )
            // Staleness compares the current route, settings and map key against the in-flight key
            // while a refresh runs, and against the baseline otherwise; with neither key set the
            // cover is never stale.
            val reference = coverRefresh.inFlightKey ?: coverRefresh.baselineKey
            val stale = reference != null && previewCoverRefreshReason(
                reference,
                previewCoverRefreshKey(mirrored.route, mirrored.animationState, mirrored.mapStyle),
            ) != null
            mirrored.copy(coverRefresh = coverRefresh.copy(stale = stale))
        }
        // The request is built from the state just written; showCoverOnFirstReady follows cover
        // availability.
        val current = state.value
        val request = PreviewRendererRequest(
            content = PreviewContentRequest(
                route = current.route,
                animationState = current.animationState,
                resolvedMapId = current.mapStyle.id,
                styleUrl = current.mapStyle.styleUrl,
                selectedWatermarkSlot = current.selectedWatermarkSlot,
            ),
            showCoverOnFirstReady = current.coverAvailable,
        )
        // Requests are compared with equals, so syncs that leave the content unchanged send
        // nothing to the renderer.
        if (request != submitted) {
            submitted = request
            renderer.submit(request)
        }
    }
}

/**
 * Labels count as present only when some point has both a place label and a country code.
 */
private fun List<RoutePoint>.hasPlaceLabels(): Boolean = any { it.place_label != null && it.country_code != null }

/**
 * Passes the gate's reason name, blocked model count and map style id to one of the export
 * analytics events, which all take these three values.
 */
private fun PreviewExportGate.log(event: (String, Int, Int) -> Unit) =
    event(reason.analyticsName, blockedModelCount, mapStyleId)
