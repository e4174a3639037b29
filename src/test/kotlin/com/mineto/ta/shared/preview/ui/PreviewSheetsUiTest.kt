/*
 * Compose UI tests for the preview sheets and screen. Most tests render a composable against a
 * fixed `PreviewState` with a dispatch that only records actions. The state never changes during
 * these tests, and assertions check the recorded actions plus the analytics names and parameters.
 * Labels are found through string resources resolved with `getString`, so the finders match
 * whatever the resources render. Cover tests use an in-memory cover platform fed with a real PNG
 * encoded by Skia. The last tests wire `PreviewScreen` to a real `PreviewStore` through
 * `collectAsState`, so dispatches feed back into the UI. Those tests use `waitUntil` for the
 * asynchronous cover refresh and export effects.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import com.mineto.ta.shared.preview.state.PreviewBoundaryStyle
import com.mineto.ta.shared.preview.state.previewBoundaryStyle
import com.mineto.ta.shared.preview.state.withPreviewBoundaryStyle
import com.mineto.ta.shared.render.overlay.OverlayPresentationBounds
import com.mineto.ta.shared.render.overlay.OverlayPresentationMetadata
import com.obtarix.routemap.Flag
import com.obtarix.routemap.ScreenPosition
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.runComposeUiTest
import com.mineto.ta.shared.builder.durationRangeSecFor
import com.mineto.ta.shared.constants.DEFAULT_MAP_ID
import com.mineto.ta.shared.constants.ROUTE_LINE_PALETTE_ARGB
import com.mineto.ta.shared.constants.defaultAnimationState
import com.mineto.ta.shared.generated.resources.Res
import com.mineto.ta.shared.generated.resources.export_watermark_with
import com.mineto.ta.shared.generated.resources.preview_choose_color
import com.mineto.ta.shared.generated.resources.preview_disable
import com.mineto.ta.shared.generated.resources.preview_done
import com.mineto.ta.shared.generated.resources.preview_cover_download
import com.mineto.ta.shared.generated.resources.preview_maps
import com.mineto.ta.shared.generated.resources.preview_export
import com.mineto.ta.shared.generated.resources.preview_scene_advanced
import com.mineto.ta.shared.generated.resources.preview_select
import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewExportNotice
import com.mineto.ta.shared.preview.state.PreviewMapStyle
import com.mineto.ta.shared.preview.state.PreviewPanel
import com.mineto.ta.shared.preview.state.PreviewScenePreset
import com.mineto.ta.shared.preview.state.PreviewState
import com.obtarix.routemap.PlaceLabelStyle
import com.obtarix.routemap.RoutePoint
import com.selrivex.plugables.analytics.registerTypedEventHandler
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import okio.Path.Companion.toOkioPath
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

@OptIn(ExperimentalTestApi::class)
class PreviewSheetsUiTest {
    /**
     * Every action the UI dispatched, in order. `last<T>()` picks the most recent one of a given
     * type.
     */
    private val actions = mutableListOf<PreviewAction>()
    private val events = mutableListOf<String>()
    private val dispatch: (PreviewAction) -> Unit = { actions += it }

    private val route = listOf(
        RoutePoint(latitude = 48.85, longitude = 2.35, id = "a", is_origin = true, place_label = "Paris", country_code = "FR"),
        RoutePoint(latitude = 52.52, longitude = 13.40, id = "b", is_destination = true, place_label = "Berlin", country_code = "DE"),
    )
    /**
     * The free user has the default map selected. The premium "Dusk" map, id 3, is listed first.
     */
    private val defaultMap = PreviewMapStyle(DEFAULT_MAP_ID, "Default", "style://default")
    private val state = PreviewState(
        animationState = defaultAnimationState(),
        route = route,
        mapStyle = defaultMap,
        mapStyles = listOf(PreviewMapStyle(3, "Dusk", "style://dusk", premium = true), defaultMap),
        selectedWatermarkSlot = 0,
        isPremium = false,
        coverAvailable = false,
    )

    /**
     * Holds the parameters of the latest event for each name; a repeated event overwrites the
     * earlier entry.
     */
    private val params = mutableMapOf<String, Map<String, Any?>>()

    /**
     * Runs before each test, so every test's events and parameters reach this instance's lists.
     */
    @BeforeTest
    fun sink() = registerTypedEventHandler { name, values -> events += name; params[name] = values }

    /**
     * Blocks on `getString` so the finders match the exact text the composables show.
     */
    private fun text(resource: StringResource) = runBlocking { getString(resource) }

    private fun ui(content: @Composable () -> Unit, block: ComposeUiTest.() -> Unit) = runComposeUiTest {
        setContent { Box { content() } }
        block()
    }

    /**
     * Throws if no action of type `T` was dispatched.
     */
    private inline fun <reified T : PreviewAction> last(): T = actions.filterIsInstance<T>().last()

    @Test
    fun mapSheetSelectsAndConfirmsAStyle() = ui({ PreviewMapSheet(state, dispatch) }) {
        onNodeWithText("Dusk").performClick()
        assertEquals(PreviewAction.SelectMapStyle(3), actions.last())
        onNodeWithText(text(Res.string.preview_done)).performClick()
        assertEquals(listOf(PreviewAction.SelectMap(defaultMap), PreviewAction.ConfirmPanel), actions.takeLast(2))
        assertTrue("changes_map_style" in events)
    }

    @Test
    fun sceneStyleSheetAppliesPresetsAndOpensTheAdvancedSheet() {
        ui({ PreviewSceneStyleSheet(state, dispatch, advancedAvailable = true) }) {
            // The first "2D" tag sits on the TWO_D tile.
            onAllNodesWithText("2D").onFirst().performClick()
            val style = last<PreviewAction.SetAnimationState>().state.animation_style!!
            assertEquals(PreviewScenePreset.TWO_D.style.running, style.running)
            onNodeWithText(text(Res.string.preview_scene_advanced)).performClick()
            assertEquals(PreviewAction.SwitchEditorPanel(PreviewPanel.SCENE_STYLE_ADVANCED), actions.last())
        }
        // The advanced sheet shows when the panel is `SCENE_STYLE_ADVANCED`. The "3x" choice is
        // expected to set `intro_zoom` to -2.
        ui({ PreviewSceneStyleSheet(state.copy(panel = PreviewPanel.SCENE_STYLE_ADVANCED), dispatch, true) }) {
            onNodeWithText("3x").performClick()
            assertEquals(-2f, last<PreviewAction.SetAnimationState>().state.animation_style!!.intro_zoom)
        }
    }

    @Test
    fun placeLabelSheetPicksStylesDisablesAndLogsOnDone() = ui({
        PreviewPlaceLabelSheet(state, dispatch, PreviewPlaceLabelThumbnailProvider.None)
    }) {
        // Picking from the sheet marks the selection for recording (`true`). Disable and Done then
        // dispatch their own actions, and Done logs `place_labels_enabled`.
        onNodeWithContentDescription("PIN").performClick()
        assertEquals(PreviewAction.SetPlaceLabelStyle(PlaceLabelStyle.PLACE_LABEL_STYLE_PIN, true), actions.last())
        onNodeWithContentDescription(text(Res.string.preview_disable)).performClick()
        assertEquals(PreviewAction.SetPlaceLabelsEnabled(false), actions.last())
        onNodeWithText(text(Res.string.preview_done)).performClick()
        assertEquals(PreviewAction.ConfirmPanel, actions.last())
        assertTrue("place_labels_enabled" in events)
    }

    @Test
    fun pathColourPickerAndSliderSheetsEditTheAnimation() {
        ui({ PreviewPathSheet(state, dispatch) }) {
            val second = ROUTE_LINE_PALETTE_ARGB[1]
            // Palette swatches are found by the hex string `previewArgbHex` builds from their
            // colour.
            onNodeWithContentDescription(previewArgbHex(second)).performClick()
            assertEquals(second, last<PreviewAction.SetAnimationState>().state.line_style!!.color)
            onNodeWithContentDescription(text(Res.string.preview_choose_color)).performClick()
            onNodeWithText(text(Res.string.preview_select)).performClick()
            // The picker starts at the current colour, so Select hands it back unchanged.
            assertEquals(state.animationState.line_style!!.color, last<PreviewAction.SetAnimationState>().state.line_style!!.color)
            onNodeWithText(text(Res.string.preview_done)).performClick()
            // Done logs the fixed state's colour, because picks were only recorded and never
            // applied.
            assertEquals(mapOf("path_style" to "default", "color" to "#FF0000"), params["path_color_changed"])
        }
        ui({ PreviewDurationSheet(state, dispatch) }) {
            // A progress of 1000 exceeds the range, so the slider is expected to stop at its
            // maximum. That maximum is the upper bound `durationRangeSecFor` gives for the default
            // preset on this route.
            onAllNodes(androidx.compose.ui.test.SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).onFirst()
                .performSemanticsAction(SemanticsActions.SetProgress) { it(1000f) }
            val range = durationRangeSecFor(PreviewScenePreset.DEFAULT.style, route)
            assertEquals(range.last, last<PreviewAction.SetAnimationState>().state.video_duration)
        }
    }

    @Test
    fun screenOpensPanelsExportsAndAnswersTheNotice() {
        ui({ PreviewScreen(state, dispatch, rendererContent = {}) }) {
            onNodeWithText(text(Res.string.preview_export)).performClick()
            assertEquals(PreviewAction.RequestExport, actions.last())
            onNodeWithText(text(Res.string.preview_maps)).performClick()
            assertEquals(PreviewAction.OpenPanel(PreviewPanel.MAP_STYLE, cancelableEditor = true), actions.last())
        }
        // With the watermark notice set, the screen shows its choice, which dispatches
        // `ExportWithWatermark`.
        ui({ PreviewScreen(state.copy(exportNotice = PreviewExportNotice.WATERMARK), dispatch, rendererContent = {}) }) {
            onNodeWithText(text(Res.string.export_watermark_with)).performClick()
            assertEquals(PreviewAction.ExportWithWatermark, actions.last())
        }
    }

    @Test
    fun distanceDraggedOntoTheStackedFlagsRowTakesItAndMovesTheFlags() {
        // Stacked flags at the top left fill the top row that the distance overlay is dragged
        // onto.
        val stacked = state.animationState.copy(flag = state.animationState.flag!!.copy(style = Flag.Style.STACKED, position = ScreenPosition.TOP_LEFT))
        val dragging = state.copy(
            animationState = stacked,
            panel = PreviewPanel.DISTANCE,
            presentationMetadata = OverlayPresentationMetadata(distanceBounds = OverlayPresentationBounds(40f, 40f, 100f, 60f)),
        )
        // The renderer slot is a full-size tagged box, so there is a node that receives touch
        // input over the whole preview.
        ui({ PreviewScreen(dragging, dispatch, rendererContent = { Box(Modifier.fillMaxSize().testTag("frame")) }) }) {
            onNodeWithTag("frame").performTouchInput {
                down(Offset(70f, 50f))
                // The drag starts at (70, 50), inside the distance overlay's bounds, and takes ten
                // steps. Each step moves a tenth of the way to the horizontal centre and 3 px up,
                // ending at (centerX, 20).
                repeat(10) { moveTo(Offset(70f + (centerX - 70f) * (it + 1) / 10, 50f - 3f * (it + 1))) }
                up()
            }
            val moved = last<PreviewAction.SetAnimationState>().state
            // The distance takes the top-centre position, and the flags are pushed to the bottom
            // left.
            assertEquals(ScreenPosition.TOP_CENTER, moved.distance!!.position)
            assertEquals(ScreenPosition.BOTTOM_LEFT, moved.flag!!.position)
        }
    }

    @Test
    fun boundaryWidthKeepsAGridPatternAndDoneLogsTheHighlight() {
        val grid = state.animationState.copy(
            country_highlight_config = state.animationState.country_highlight_config.withPreviewBoundaryStyle(PreviewBoundaryStyle.GRID),
        )
        ui({ PreviewBoundarySheet(state.copy(animationState = grid), dispatch) }) {
            // Setting the first slider to 2 is expected to give thickness 3.0. The grid pattern is
            // kept, and every palette bitmap URI ends in `width=3`.
            onAllNodes(androidx.compose.ui.test.SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).onFirst()
                .performSemanticsAction(SemanticsActions.SetProgress) { it(2f) }
            val config = last<PreviewAction.SetAnimationState>().state.country_highlight_config!!
            assertEquals(3.0, config.line_thickness)
            assertEquals(PreviewBoundaryStyle.GRID, config.previewBoundaryStyle())
            assertTrue(config.color_pallet.all { it.bitmap_uri!!.endsWith("width=3") })
            onNodeWithText(text(Res.string.preview_done)).performClick()
            // Done logs `highlight_on` with the grid highlight style.
            assertEquals("check_fill", params.getValue("highlight_on")["highlight_style"])
        }
    }

    /**
     * An 8×8 raster encoded as PNG, so snapshots and saved files are real PNG bytes.
     */
    private val png = org.jetbrains.skia.Surface.makeRasterN32Premul(8, 8).makeImageSnapshot()
        .encodeToData(org.jetbrains.skia.EncodedImageFormat.PNG)!!.bytes

    /** Snapshots are [snapshot]; intros and downloads are kept in memory. */
    private class TestCoverPlatform(val snapshot: ByteArray?) : com.mineto.ta.shared.preview.ports.PreviewCoverPlatform {
        val intro = mutableListOf<ByteArray>()
        val gallery = mutableListOf<ByteArray>()
        override suspend fun renderSnapshot(request: com.mineto.ta.shared.preview.ports.PreviewCoverSnapshotRequest) = snapshot
        /**
         * Image picking immediately reports no choice.
         */
        override fun pickImage(onResult: (path: String?) -> Unit) = onResult(null)
        /**
         * The returned path is numbered by save count, so the first save yields
         * "/covers/intro1.png", which the tests expect.
         */
        override suspend fun saveIntroPng(png: ByteArray): String { intro += png; return "/covers/intro${intro.size}.png" }
        override suspend fun clearIntroPng() = Unit
        override suspend fun savePngToGallery(png: ByteArray) { gallery += png }
        override suspend fun loadIntroPng(path: String): ByteArray? = null
        /**
         * Returns the same two codes whatever points are passed.
         */
        override suspend fun resolveCountryCodes(points: List<com.mineto.ta.shared.preview.ports.PreviewCoverCoordinate>) = listOf("FR", "DE")
    }

    @Test
    fun coverSheetConfirmsTheIntroAndSavesADownloadPng() {
        val platform = TestCoverPlatform(png)
        val intro = platform.intro
        val gallery = platform.gallery
        // Checks the 4-byte PNG signature prefix.
        val isPng = { bytes: ByteArray -> bytes.take(4) == listOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()) }
        ui({ PreviewCoverSheet(state.copy(coverAvailable = true), dispatch, platform) }) {
            // The download is saved asynchronously, hence the wait for the gallery list to fill.
            onNodeWithText(text(Res.string.preview_cover_download)).performClick()
            waitUntil(timeoutMillis = 5_000) { gallery.isNotEmpty() }
            assertTrue(isPng(gallery.single()))
            onNodeWithText(text(Res.string.preview_done)).performClick()
            // Done saves the intro and commits its path asynchronously. The test waits until
            // `ConfirmPanel` is the last action, then checks the commit and cover actions
            // dispatched with it.
            waitUntil(timeoutMillis = 5_000) { actions.lastOrNull() == PreviewAction.ConfirmPanel }
            assertTrue(isPng(intro.single()))
            assertEquals("/covers/intro1.png", last<PreviewAction.CommitCoverIntro>().path)
            assertTrue(last<PreviewAction.SetAnimationState>().state.cover_image != null)
            assertTrue("cover_image_exported" in events)
        }
    }

    /** PreviewScreen over a real PreviewStore (a premium user, so an export starts at once). */
    private fun screenOverTheStore(
        platform: com.mineto.ta.shared.preview.ports.PreviewCoverPlatform,
        block: ComposeUiTest.(com.mineto.ta.shared.preview.state.PreviewStore, com.mineto.ta.shared.preview.ports.MutablePreviewContentRepository) -> Unit,
    ) {
        // This scope is cancelled in `finally`, so the store's coroutines stop even when the block
        // throws.
        val scope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Unconfined)
        val file = java.nio.file.Files.createTempDirectory("preview-ui").resolve("animation.taas")
        val settings = com.mineto.ta.shared.preview.settings.AnimationSettingsRepository(
            com.mineto.ta.shared.preview.settings.FileAnimationSettingsStorage(file.toOkioPath()), scope, persistenceDebounceMillis = 0,
        )
        // Positional arguments: route, map, map list, watermark slot 0, no cover, empty intro
        // path, premium true, no creator challenge, empty catalogue and no notification prompt.
        // They are followed by three no-op callbacks and two identity resolvers.
        val content = com.mineto.ta.shared.preview.ports.MutablePreviewContentRepository(
            route, defaultMap, state.mapStyles, 0, false, "", true, false, emptyList(), false,
            {}, {}, {}, { it }, { it },
        )
        val renderer = object : com.mineto.ta.shared.preview.ports.PreviewRendererPort {
            override fun submit(request: com.mineto.ta.shared.preview.ports.PreviewRendererRequest) = Unit
            override fun setCoverShowing(showing: Boolean) = Unit
            override fun pause() = Unit
            override fun resume() = Unit
            override fun clear(reason: String) = Unit
            override suspend fun close() = Unit
        }
        // The store is built only after settings load, so it starts from settled settings.
        runBlocking { settings.initialized.first { it } }
        val store = com.mineto.ta.shared.preview.state.PreviewStore(content, settings, renderer, com.mineto.ta.shared.preview.playback.PreviewPlaybackControls(), scope)
        try {
            ui({
                // Collecting the store's state drives recomposition, so sheets reflect each
                // dispatched action.
                val current by store.state.collectAsState()
                PreviewScreen(current, store::dispatch, rendererContent = {}, coverPlatform = platform)
            }) { block(store, content) }
        } finally {
            scope.cancel()
        }
    }

    /**
     * The map chosen in the sheet reaches the content repository once Done confirms the panel.
     */
    @Test
    fun screenOverTheStoreAppliesTheMapSheetsChoice() = screenOverTheStore(TestCoverPlatform(png)) { store, content ->
                onNodeWithText(text(Res.string.preview_maps)).performClick()
                waitForIdle()
                assertEquals(PreviewPanel.MAP_STYLE, store.state.value.panel)
                onNodeWithText("Dusk").performClick()
                onNodeWithText(text(Res.string.preview_done)).performClick()
                waitForIdle()
                assertEquals(PreviewPanel.CONTROLS, store.state.value.panel)
                assertEquals(3, content.mapStyle.value.id)
    }

    /** Confirms a full-screen intro cover through the store, then selects the Dusk map. */
    private fun com.mineto.ta.shared.preview.state.PreviewStore.confirmCoverThenChangeMap() {
        val cover = com.obtarix.routemap.CoverImage(use_for_intro = true, cover_style = com.obtarix.routemap.CoverStyle.COVER_STYLE_FULL_SCREEN)
        dispatch(PreviewAction.SetAnimationState(state.value.animationState.copy(cover_image = cover)))
        // The key uses the map in place before the change, matching the committed intro. Selecting
        // map 3 then makes it stale.
        val key = com.mineto.ta.shared.preview.cover.previewCoverRefreshKey(route, state.value.animationState, defaultMap)
        dispatch(PreviewAction.CommitCoverIntro("/covers/confirmed.png", key))
        dispatch(PreviewAction.SelectMapStyle(3))
        assertTrue(state.value.coverRefresh.stale)
    }

    @Test
    fun screenRefreshesAStaleCoverIntroAndTheExportCarriesIt() {
        val platform = TestCoverPlatform(png)
        screenOverTheStore(platform) { store, _ ->
            store.confirmCoverThenChangeMap()
            waitUntil(timeoutMillis = 10_000) { store.state.value.coverIntroImagePath == "/covers/intro1.png" }
            assertEquals(false, store.state.value.coverRefresh.stale)
            assertEquals(false, store.state.value.coverRefresh.isRefreshing)
            // The refreshed intro's width matches the download size for the fixture's aspect
            // ratio. Only the cover was changed, so the fixture's aspect ratio still applies.
            val pixels = com.mineto.ta.shared.preview.cover.coverDownloadPixelSize(state.animationState.aspect_ratio)
            assertEquals(pixels.width, org.jetbrains.skia.Image.makeFromEncoded(platform.intro.single()).width)
            store.dispatch(PreviewAction.RequestExport)
            waitUntil(timeoutMillis = 5_000) { store.state.value.effects.isNotEmpty() }
            // A premium user with no notification prompt gets `StartExport` directly, and its
            // config carries the refreshed intro path.
            val start = store.state.value.effects.last().effect as com.mineto.ta.shared.preview.state.PreviewEffect.StartExport
            assertEquals("/covers/intro1.png", start.prepared.config.cover_intro_image_path)
        }
    }

    @Test
    fun aFailedCoverSnapshotEndsTheRefresh() = screenOverTheStore(TestCoverPlatform(snapshot = null)) { store, _ ->
        store.confirmCoverThenChangeMap()
        waitUntil(timeoutMillis = 10_000) { store.state.value.effects.isNotEmpty() }
        assertEquals(com.mineto.ta.shared.preview.state.PreviewEffect.ShowError("Cover refresh failed"), store.state.value.effects.single().effect)
        assertEquals(false, store.state.value.coverRefresh.isRefreshing)
        assertTrue(store.state.value.coverRefresh.stale)
        assertEquals("/covers/confirmed.png", store.state.value.coverIntroImagePath)
    }
}
