/*
 * Drives `PreviewStore` end to end over a real content repository, a file-backed settings
 * repository and playback controls. It records renderer submissions, renderer lifecycle calls and
 * analytics event names, then asserts on store state, queued effects and stored settings. The
 * scope uses an unconfined dispatcher, so coroutines the store launches start on the dispatching
 * thread and most assertions can follow a dispatch directly. `content` and `store` are lazy: a
 * test can change `notificationPromptNeeded` before first touching the store. The export gate
 * priority is also checked directly through `previewExportGate`.
 */
package com.mineto.ta.shared.preview.state

import com.mineto.ta.shared.catalogue.CatalogueModel
import com.mineto.ta.shared.catalogue.CatalogueRole
import com.mineto.ta.shared.constants.DEFAULT_MAP_ID
import com.mineto.ta.shared.constants.defaultLineStyle
import com.mineto.ta.shared.preview.cover.PreviewCoverRefreshReason
import com.mineto.ta.shared.preview.cover.previewCoverRefreshKey
import com.mineto.ta.shared.preview.playback.PreviewPlaybackControls
import com.mineto.ta.shared.preview.ports.MutablePreviewContentRepository
import com.mineto.ta.shared.preview.ports.PreviewRendererPort
import com.mineto.ta.shared.preview.ports.PreviewRendererRequest
import com.mineto.ta.shared.preview.settings.AnimationSettingsReadResult
import com.mineto.ta.shared.preview.settings.AnimationSettingsRepository
import com.mineto.ta.shared.preview.settings.FileAnimationSettingsStorage
import com.mineto.ta.shared.purchase.PaywallIntent
import com.obtarix.routemap.Annotation
import com.obtarix.routemap.CoverImage
import com.obtarix.routemap.CoverStyle
import com.obtarix.routemap.LineType
import com.obtarix.routemap.ModelType
import com.obtarix.routemap.PlaceLabelStyle
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.ThreeDModel
import com.selrivex.plugables.analytics.registerTypedEventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okio.Path.Companion.toOkioPath
import java.nio.file.Files
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

class PreviewStoreTest {
    /**
     * The free map uses `DEFAULT_MAP_ID`, which lets the free-export reset be recognised later by
     * that id and the name "Default".
     */
    private val freeMap = PreviewMapStyle(DEFAULT_MAP_ID, "Default", "https://maps.test/default.json")
    private val premiumMap = PreviewMapStyle(59, "Terrain", "https://maps.test/terrain.json", premium = true)
    /**
     * The two catalogue vehicles differ only in the premium flag. Id 7 is premium and id 8 is
     * free.
     */
    private val premiumCar = catalogueModel(7, premium = true)
    private val freeCar = catalogueModel(8, premium = false)
    /**
     * The origin carries free model 8, so the default route never trips the premium-model gate.
     */
    private val route = listOf(
        RoutePoint(latitude = 48.85, longitude = 2.35, id = "a", is_origin = true, model = ThreeDModel(id = 8)),
        RoutePoint(latitude = 52.52, longitude = 13.40, id = "b", is_destination = true),
    )

    private val events = mutableListOf<String>()
    /**
     * `SupervisorJob` keeps one failing child from cancelling the whole scope that store and
     * settings share.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
    private val settingsFile = Files.createTempDirectory("preview-store").resolve("animation.taas").toOkioPath()
    private val storage = FileAnimationSettingsStorage(settingsFile)
    /**
     * A debounce of zero makes `settings.flush()` persist immediately, so the final assertions can
     * read the file back.
     */
    private val settings = AnimationSettingsRepository(storage, scope, persistenceDebounceMillis = 0)
    private val renderer = RecordingRenderer()
    private val playback = PreviewPlaybackControls()
    /**
     * This is read only when `content` is first built. It has to be set before the first access to
     * `store` to have any effect.
     */
    private var notificationPromptNeeded = false
    /**
     * The place label resolver tags every point with "City <id>" and "FR", so label assertions can
     * check exact values. The watermark slot resolver returns its input unchanged.
     */
    private val content by lazy {
        MutablePreviewContentRepository(
            initialRoute = route,
            initialMapStyle = freeMap,
            initialMapStyles = listOf(freeMap, premiumMap),
            initialWatermarkSlot = 0,
            initialCoverAvailable = false,
            initialCoverIntroImagePath = "",
            initialPremium = false,
            initialCreatorChallengeAvailable = false,
            initialCatalogueModels = listOf(premiumCar, freeCar),
            initialShouldRequestExportNotificationPermission = notificationPromptNeeded,
            onRouteChanged = {},
            onMapStyleChanged = {},
            onWatermarkChanged = {},
            placeLabelResolver = { points -> points.map { it.copy(place_label = "City ${it.id}", country_code = "FR") } },
            watermarkSlotResolver = { it },
        )
    }
    /**
     * The store is built only after settings finish loading, so its initial animation state comes
     * from the loaded or default settings.
     */
    private val store by lazy {
        runBlocking { settings.initialized.first { it } }
        PreviewStore(content, settings, renderer, playback, scope)
    }

    /**
     * The handler appends every analytics event name, and tests compare `events` as an exact
     * ordered list.
     */
    init {
        registerTypedEventHandler { name, _ -> events += name }
    }

    /**
     * Cancelling the scope stops the store's and the repository's coroutines after each test.
     */
    @AfterTest
    fun close() = scope.cancel()

    /**
     * A free user may pick a premium map and edit freely; gating only happens when the export is
     * requested.
     */
    @Test
    fun `free user flow - map, line style, cancelled editor, gated and allowed export, stored settings`() = runBlocking {
        store.dispatch(PreviewAction.SelectMapStyle(premiumMap.id))
        val thickRed = defaultLineStyle().copy(line_type = LineType.LINE_TYPE_GLOW, width = 6.0)
        store.dispatch(PreviewAction.SetAnimationState(store.state.value.animationState.copy(line_style = thickRed)))
        assertEquals(premiumMap, store.state.value.mapStyle)
        assertEquals(premiumMap.id, store.state.value.animationState.selected_map_id)
        assertEquals(thickRed, renderer.requests.last().content.animationState.line_style)
        assertEquals(premiumMap.styleUrl, renderer.requests.last().content.styleUrl)

        // Changes made while a cancelable editor is open are rolled back by `CancelPanel`. Here
        // that is the line style reset and the map switch back to free. The panel returns to
        // `CONTROLS` with the thick glow line and the premium map.
        store.dispatch(PreviewAction.OpenPanel(PreviewPanel.LINE_STYLE, cancelableEditor = true))
        store.dispatch(PreviewAction.SetAnimationState(store.state.value.animationState.copy(line_style = defaultLineStyle())))
        store.dispatch(PreviewAction.SelectMapStyle(freeMap.id))
        store.dispatch(PreviewAction.CancelPanel)
        assertEquals(PreviewPanel.CONTROLS, store.state.value.panel)
        assertEquals(thickRed, store.state.value.animationState.line_style)
        assertEquals(premiumMap, store.state.value.mapStyle)

        // A free user exporting with the premium map gets a prompt whose gate records the reason,
        // 0 and the map id, and `export_premium_blocked` is logged.
        store.dispatch(PreviewAction.RequestExport)
        val prompt = assertNotNull(store.state.value.exportPrompt)
        assertEquals(PreviewExportGate(PreviewExportRestriction.PREMIUM_MAP, 0, premiumMap.id), prompt.gate)
        // Choosing to upgrade queues a paywall effect named after the gated-export intent.
        // Consuming it by id leaves no next effect.
        store.dispatch(PreviewAction.RequestExportUpgrade)
        val paywall = store.state.value.nextEffect!!
        assertEquals(PreviewEffect.PresentPaywall(PaywallIntent.GATED_EXPORT.name), paywall.effect)
        store.dispatch(PreviewAction.ConsumeEffect(paywall.id))
        assertNull(store.state.value.nextEffect)

        // With the free map nothing is gated, but a free user still sees the watermark notice.
        // Accepting it queues `StartExport`, built from the current map URL and line style, and
        // clears the pending export.
        store.dispatch(PreviewAction.SelectMapStyle(freeMap.id))
        store.dispatch(PreviewAction.RequestExport)
        assertEquals(PreviewExportNotice.WATERMARK, store.state.value.exportNotice)
        store.dispatch(PreviewAction.ExportWithWatermark)
        val start = assertIs<PreviewEffect.StartExport>(store.state.value.nextEffect?.effect)
        assertEquals(freeMap.styleUrl, start.prepared.config.style)
        assertEquals(thickRed, start.prepared.config.animation_state?.line_style)
        assertNull(store.state.value.pendingExport)
        assertEquals(listOf("export_premium_blocked", "export_premium_upgrade_tapped"), events)

        // The stored settings reflect the last map selection and the line style that survived the
        // cancelled editor.
        settings.flush()
        val stored = assertIs<AnimationSettingsReadResult.Value>(storage.read()).state
        assertEquals(freeMap.id, stored.selected_map_id)
        assertEquals(thickRed, stored.line_style)
    }

    /**
     * Opening the place label panel as a cancelable editor and picking marker with
     * `recordSelection` fills the labels through the resolver. The first point becomes "City a".
     */
    @Test
    fun `panels, place labels, playback, renderer and effects`() {
        store.dispatch(PreviewAction.OpenPanel(PreviewPanel.PLACE_LABEL, cancelableEditor = true))
        store.dispatch(PreviewAction.SetPlaceLabelStyle(PlaceLabelStyle.PLACE_LABEL_STYLE_MARKER, recordSelection = true))
        assertEquals("City a", store.state.value.route[0].place_label)
        // Switching to the edit panel stays in the same editor session. `RequestBack` then reverts
        // both the route and the style to the snapshot, which has no labels and the pin style.
        store.dispatch(PreviewAction.SwitchEditorPanel(PreviewPanel.PLACE_LABEL_EDIT))
        assertEquals(PreviewPanel.PLACE_LABEL_EDIT, store.state.value.panel)
        store.dispatch(PreviewAction.RequestBack)
        assertEquals(route, store.state.value.route)
        assertEquals(PlaceLabelStyle.PLACE_LABEL_STYLE_PIN, store.state.value.animationState.place_label_style)
        // Exactly one event is expected across these dispatches, so the unrecorded style change
        // and disabling labels log nothing. Disabling also clears every label and country code.
        store.dispatch(PreviewAction.SetPlaceLabelStyle(PlaceLabelStyle.PLACE_LABEL_STYLE_MARKER))
        store.dispatch(PreviewAction.SetPlaceLabelsEnabled(false))
        assertTrue(store.state.value.route.all { it.place_label == null && it.country_code == null })
        assertEquals(listOf("place_labels_toggle_on"), events)
        // With no editor open, back queues a `NavigateBack` effect.
        store.dispatch(PreviewAction.RequestBack)
        assertEquals(PreviewEffect.NavigateBack, store.state.value.nextEffect?.effect)

        // Playback can be toggled on before any plan exists. Once a five-frame plan is prepared,
        // scrubbing to 0.5 over indices 0–4 lands on index 2.
        store.dispatch(PreviewAction.TogglePlayback)
        assertTrue(store.state.value.playback.isPlaying)
        playback.onPlanPrepared(frameCount = 5, initialFrameIndex = 0)
        store.dispatch(PreviewAction.ScrubPlayback(0.5f))
        assertEquals(2, store.state.value.playback.frameIndex)
        store.dispatch(PreviewAction.FinishPlaybackScrub)
        // Host lifecycle events map to exactly pause, resume and clear on the renderer, in that
        // order, with no cover call in between.
        store.dispatch(PreviewAction.HostPaused)
        assertEquals(false, store.state.value.playback.isPlaying)
        store.dispatch(PreviewAction.HostResumed)
        store.dispatch(PreviewAction.HostStopped)
        assertEquals(listOf("pause", "resume", "clear"), renderer.calls)

        // A failure moves the phase to `ERROR`. First-ready afterwards clears the failure, but the
        // `ShowError` effect stays queued behind the earlier `NavigateBack`.
        store.dispatch(PreviewAction.RendererPhaseChanged(PreviewRendererPhase.MAP_LOADING))
        store.dispatch(PreviewAction.RendererFailed("no GL"))
        assertEquals(PreviewRendererPhase.ERROR, store.state.value.rendererPhase)
        store.dispatch(PreviewAction.RendererFirstReady)
        assertNull(store.state.value.rendererFailure)
        val effects = store.state.value.effects
        assertEquals(listOf(PreviewEffect.NavigateBack, PreviewEffect.ShowError("no GL")), effects.map { it.effect })
        // `ConsumeEffect` removes only the effect with that id, even when it is not first in the
        // queue.
        store.dispatch(PreviewAction.ConsumeEffect(effects[1].id))
        assertEquals(listOf(effects[0]), store.state.value.effects)
    }

    @Test
    fun `cover refresh steps match their key and mark the cover stale`() {
        // The key is computed from the same route, animation state and map the store holds.
        // Committing the intro with it marks the cover available and current.
        val withCover = store.state.value.animationState.copy(cover_image = CoverImage(use_for_intro = true, cover_style = CoverStyle.COVER_STYLE_ROUTE))
        store.dispatch(PreviewAction.SetAnimationState(withCover))
        val key = previewCoverRefreshKey(route, store.state.value.animationState, freeMap)
        store.dispatch(PreviewAction.CommitCoverIntro("/covers/a.png", key))
        assertEquals(true, store.state.value.coverAvailable)
        // A map change makes the current key differ from the committed one, so the cover becomes
        // stale.
        store.dispatch(PreviewAction.SelectMapStyle(premiumMap.id))
        assertTrue(store.state.value.coverRefresh.stale)

        val newKey = previewCoverRefreshKey(route, store.state.value.animationState, premiumMap)
        // Once a refresh starts for the new key, a completion carrying the old key is ignored and
        // the path is unchanged. The matching completion stores the new path and clears the stale
        // flag.
        store.dispatch(PreviewAction.StartCoverRefresh(newKey, PreviewCoverRefreshReason.MAP_STYLE_CHANGED))
        store.dispatch(PreviewAction.CompleteCoverRefresh(key, "/covers/old.png"))
        assertEquals("/covers/a.png", store.state.value.coverIntroImagePath)
        store.dispatch(PreviewAction.CompleteCoverRefresh(newKey, "/covers/b.png"))
        assertEquals("/covers/b.png", store.state.value.coverIntroImagePath)
        assertEquals(false, store.state.value.coverRefresh.stale)
        // A failed end stops refreshing and queues an error effect.
        store.dispatch(PreviewAction.StartCoverRefresh(newKey, PreviewCoverRefreshReason.ROUTE_CHANGED))
        store.dispatch(PreviewAction.EndCoverRefresh(newKey, failed = true))
        assertEquals(false, store.state.value.coverRefresh.isRefreshing)
        assertIs<PreviewEffect.ShowError>(store.state.value.nextEffect?.effect)
    }

    /**
     * The flag is set before `store` is first touched, so the lazy content repository starts with
     * the notification prompt enabled.
     */
    @Test
    fun `free defaults, notification prompts and premium export`() = runBlocking {
        notificationPromptNeeded = true
        val premiumStop = route[0].copy(model = ThreeDModel(id = premiumCar.id, type = ModelType.MODEL_TYPE_LAND))
        store.dispatch(PreviewAction.SetRoute(listOf(premiumStop, route[1])))
        store.dispatch(PreviewAction.SelectMapStyle(premiumMap.id))
        store.dispatch(PreviewAction.RequestExport)
        // Confirming before `RequestFreeExport` leaves the prompt unconfirmed. The free-export
        // path needs request first, then confirm.
        store.dispatch(PreviewAction.ConfirmFreeExport)
        assertEquals(false, store.state.value.exportPrompt?.confirmingFreeExport)
        store.dispatch(PreviewAction.RequestFreeExport)
        store.dispatch(PreviewAction.ConfirmFreeExport)
        // After free export is confirmed, the notification notice comes first. A permanently
        // denied request switches it to the settings notice, and continuing without notifications
        // moves on to the watermark notice.
        assertEquals(PreviewExportNotice.NOTIFICATION_PERMISSION, store.state.value.exportNotice)
        store.dispatch(PreviewAction.RequestExportNotificationPermission)
        assertEquals(PreviewEffect.RequestNotificationPermission, store.state.value.nextEffect?.effect)
        store.dispatch(PreviewAction.ExportNotificationPermissionResult(granted = false, permanentlyDenied = true))
        assertEquals(PreviewExportNotice.NOTIFICATION_SETTINGS, store.state.value.exportNotice)
        store.dispatch(PreviewAction.ContinueExportWithoutNotification)
        assertEquals(PreviewExportNotice.WATERMARK, store.state.value.exportNotice)
        store.dispatch(PreviewAction.ExportWithWatermark)
        val start = assertIs<PreviewEffect.StartExport>(store.state.value.effects.last().effect)
        // The free export reset the premium map to "Default" and swapped the one premium model for
        // free car 8. The original gate reason is kept as `originatingGate`, and the three events
        // are logged in order.
        assertEquals(PreviewFreeExportSummary(resetMap = true, resetModelCount = 1, mapResetSource = "Default"), start.prepared.freeSettings)
        assertEquals(PreviewExportRestriction.PREMIUM_MAP, start.prepared.originatingGate?.reason)
        assertEquals(freeCar.id, start.prepared.config.route_points[0].model?.id)
        assertEquals(DEFAULT_MAP_ID, start.prepared.config.animation_state?.selected_map_id)
        assertEquals(
            listOf("export_premium_blocked", "export_premium_defaults_tapped", "export_premium_defaults_applied"),
            events,
        )

        // With a free route and map, declining notifications reaches the watermark notice.
        // Removing the watermark then queues the remove-watermark paywall and drops the pending
        // export.
        store.dispatch(PreviewAction.SetRoute(route))
        store.dispatch(PreviewAction.SelectMapStyle(freeMap.id))
        store.dispatch(PreviewAction.RequestExport)
        store.dispatch(PreviewAction.ContinueExportWithoutNotification)
        store.dispatch(PreviewAction.RequestRemoveWatermark)
        assertEquals(PreviewEffect.PresentPaywall(PaywallIntent.REMOVE_WATERMARK.name), store.state.value.effects.last().effect)
        assertNull(store.state.value.pendingExport)

        // After the user becomes premium, the export skips gating and watermarking. The premium
        // model stays on the first point and no free settings summary is attached. The
        // notification step still has to be passed, because the prompt flag is still set.
        content.updatePremium(true)
        store.dispatch(PreviewAction.SetRoute(listOf(premiumStop, route[1])))
        store.dispatch(PreviewAction.RequestExport)
        store.dispatch(PreviewAction.ContinueExportWithoutNotification)
        val premiumStart = assertIs<PreviewEffect.StartExport>(store.state.value.effects.last().effect)
        assertEquals(premiumCar.id, premiumStart.prepared.config.route_points[0].model?.id)
        assertNull(premiumStart.prepared.freeSettings)
    }

    /**
     * Each assertion removes the highest-priority restriction of the previous one. The order is
     * premium map, real-route limit, premium model, premium label style, then annotation frame.
     * Marker labels with no premium content pass with no gate.
     */
    @Test
    fun `export gate branches in priority order`() {
        val state = store.state.value.animationState
        val labelled = route.map { it.copy(place_label = "x", country_code = "FR") }
        // 28 points, of which those at even indices (14 in total) are flagged as real route.
        val realRoute = List(2 * 14) { RoutePoint(id = "$it", is_real_route = it % 2 == 0) }
        val premiumStop = route[0].copy(model = ThreeDModel(id = premiumCar.id))
        val framed = route[0].copy(route_annotation = Annotation(frame_name = "JAPAN_1"))
        val models = listOf(premiumCar, freeCar)
        // Only the route, map and label style vary. The helper returns the gate's reason, or null
        // when nothing is gated.
        fun gate(r: List<RoutePoint>, map: PreviewMapStyle = freeMap, style: PlaceLabelStyle = PlaceLabelStyle.PLACE_LABEL_STYLE_PIN) =
            previewExportGate(r, state.copy(place_label_style = style), map, models)?.reason

        assertEquals(PreviewExportRestriction.PREMIUM_MAP, gate(realRoute + premiumStop, premiumMap))
        assertEquals(PreviewExportRestriction.REAL_ROUTE_LIMIT, gate(realRoute + premiumStop))
        assertEquals(PreviewExportRestriction.PREMIUM_MODEL, gate(labelled + premiumStop, style = PlaceLabelStyle.PLACE_LABEL_STYLE_CHAT))
        assertEquals(PreviewExportRestriction.PREMIUM_PLACE_LABEL_STYLE, gate(labelled + framed, style = PlaceLabelStyle.PLACE_LABEL_STYLE_CHAT))
        assertEquals(PreviewExportRestriction.PREMIUM_ANNOTATION_FRAME, gate(labelled + framed))
        assertNull(gate(labelled, style = PlaceLabelStyle.PLACE_LABEL_STYLE_MARKER))
    }

    /**
     * Submissions are kept whole for inspection. Other calls are recorded as plain strings, and
     * `clear` drops its reason.
     */
    private class RecordingRenderer : PreviewRendererPort {
        val requests = mutableListOf<PreviewRendererRequest>()
        val calls = mutableListOf<String>()
        override fun submit(request: PreviewRendererRequest) { requests += request }
        override fun setCoverShowing(showing: Boolean) { calls += "cover:$showing" }
        override fun pause() { calls += "pause" }
        override fun resume() { calls += "resume" }
        override fun clear(reason: String) { calls += "clear" }
        override suspend fun close() { calls += "close" }
    }

    /**
     * These are minimal vehicle entries in which only id and premium status vary.
     */
    private fun catalogueModel(id: Int, premium: Boolean) = CatalogueModel(
        id = id, name = "car $id", role = CatalogueRole.VEHICLE, type = ModelType.MODEL_TYPE_LAND,
        premium = premium, freeForDays = null, createdAtEpochMillis = 0, country = null, category = null,
        markerId = null, markerName = null, markerImageUrl = null, glbs = emptyList(), textures = emptyList(),
    )
}
