// The app that hosts the shared library isn't here; this short desktop program does its part for the
// preview screen: it creates the real store, repositories and ports over the catalogue, tile-server,
// analytics and billing stand-ins, shows PreviewScreen in a window and answers the store's effects.
// Start: see the README (it needs a display; CI runs it under xvfb-run).
package com.mineto.ta.example

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.MenuBar
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import com.mineto.ta.shared.analytics.SharedAnalytics
import com.mineto.ta.shared.catalogue.Catalogue
import com.mineto.ta.shared.catalogue.DirectoryBundledSubstitute
import com.mineto.ta.shared.render.assets.KtorAssetFetcher
import com.mineto.ta.shared.catalogue.MapStyleCatalogue
import com.mineto.ta.shared.catalogue.toThreeDModel
import com.mineto.ta.shared.countries.CountryHighlighter
import com.mineto.ta.shared.countries.logic.CountryGeocoder
import com.mineto.ta.shared.logging.LogLevel
import com.mineto.ta.shared.logging.NdjsonFileLogSink
import com.mineto.ta.shared.logging.SharedLogger
import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.preview.playback.PreviewPlaybackControls
import com.mineto.ta.shared.preview.ports.MutablePreviewContentRepository
import com.mineto.ta.shared.preview.ports.withResolvedPlaceLabel
import com.mineto.ta.shared.preview.settings.AnimationSettingsRepository
import com.mineto.ta.shared.preview.settings.FileAnimationSettingsStorage
import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewEffect
import com.mineto.ta.shared.preview.state.PreviewStore
import com.mineto.ta.shared.preview.ui.PreviewScreen
import com.mineto.ta.shared.preview.ui.RendererPreviewDistanceThumbnailProvider
import com.mineto.ta.shared.preview.ui.RendererPreviewPlaceLabelThumbnailProvider
import com.mineto.ta.shared.purchase.PaywallIntent
import com.mineto.ta.shared.purchase.PaywallPolicy
import com.mineto.ta.shared.purchase.PaywallRequest
import com.mineto.ta.shared.purchase.PurchaseCoordinator
import com.mineto.ta.shared.purchase.SharedPaywallScreen
import com.mineto.ta.shared.render.rentile.RentileProcess
import com.mineto.ta.shared.render.session.RenderViewport
import com.mineto.tada.host.TadaSceneHost
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.ipc.ExportConfig
import com.selrivex.plugables.analytics.logPaywallDismissed
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.network.ktor3.KtorNetworkFetcherFactory
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.swing.Swing
import okio.FileSystem
import okio.Path.Companion.toOkioPath
import stubs.analytics.LoggingAnalyticsSink
import stubs.billing.UnpaidAdaptyGateway
import stubs.catalogue.CatalogueServerStub
import stubs.mapbox.RecordingMapStyleAdapter
import stubs.tileserver.TileServerStub
import java.io.File
import java.util.Locale

/** The route the example previews: Paris → Strasbourg → Munich → Vienna, the car from the catalogue. */
private fun sampleRoute(catalogue: Catalogue): List<RoutePoint> {
    val car = catalogue.defaultVehicle() ?: catalogue.vehicles().first()
    fun stop(id: String, lat: Double, lon: Double, label: String, country: String, origin: Boolean = false, destination: Boolean = false) =
        RoutePoint(
            latitude = lat, longitude = lon, id = id, is_origin = origin, is_destination = destination,
            place_label = label, country_code = country, model = if (destination) null else car.toThreeDModel(),
        )
    return listOf(
        stop("paris", 48.8566, 2.3522, "Paris", "FR", origin = true),
        stop("strasbourg", 48.5734, 7.7521, "Strasbourg", "FR"),
        stop("munich", 48.1351, 11.5820, "Munich", "DE"),
        stop("vienna", 48.2082, 16.3738, "Vienna", "AT", destination = true),
    )
}

fun main(args: Array<String>) {
    val work = File(args.getOrElse(0) { "target/preview-example" }).apply { mkdirs() }
    val root = File(".").absoluteFile
    SharedLogger.installSink(NdjsonFileLogSink(File(work, "preview-example.ndjson")))
    SharedAnalytics.initialize(LoggingAnalyticsSink())

    val catalogueServer = CatalogueServerStub(File(root, "stubs/catalogue/data"))
    val tileServer = TileServerStub(File(root, "stubs/tile-server/sample"))
    val fs = FileSystem.SYSTEM
    val cache = File(work, "cache").toOkioPath()
    val http = HttpClient(OkHttp)
    val fetcher = KtorAssetFetcher(http)
    // Coil's network loader (the catalogue thumbnails) uses the same client, so it closes with it.
    SingletonImageLoader.setSafe { ImageLoader.Builder(it).components { add(KtorNetworkFetcherFactory(http)) }.build() }
    val catalogue = Catalogue(fs, cache / "catalogue", catalogueServer.baseUrl, fetcher, DirectoryBundledSubstitute(fs, cache / "bundled"), emptyList())
    val mapStyles = MapStyleCatalogue(fs, cache / "maps", catalogueServer.baseUrl, fetcher)
    runBlocking {
        catalogue.refresh()
        mapStyles.refresh()
    }
    // The map tiles come from the tile-server stand-in: the first catalogue style draws its sample
    // style, the others their own catalogue style (a plain background), so a map choice shows.
    val styles = mapStyles.styles().mapIndexed { i, style -> if (i == 0) style.copy(styleUrl = "${tileServer.baseUrl}/style.json") else style }

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Swing)
    val settings = AnimationSettingsRepository(FileAnimationSettingsStorage(File(work, "animation_settings.taas").toOkioPath()), scope)
    // The map chosen last time is the stored settings' selected_map_id.
    val storedMapId = runBlocking { settings.initialized.first { it }; settings.state.value.selected_map_id }
    val geocoder = CountryGeocoder { File(root, "assets/bundled/countries.geoscade").readBytes() }
    val sampleStops = sampleRoute(catalogue).associateBy { it.id }
    val content = MutablePreviewContentRepository(
        initialRoute = sampleStops.values.toList(),
        initialMapStyle = styles.firstOrNull { it.id == storedMapId } ?: styles.first(),
        initialMapStyles = styles,
        initialWatermarkSlot = 0,
        initialCoverAvailable = true,
        // The intro a confirmed cover saved (DesktopCoverPlatform) stays the intro after a restart.
        initialCoverIntroImagePath = File(work, "cover/cover_intro.png").takeIf { it.isFile }?.path.orEmpty(),
        initialPremium = false,
        initialCreatorChallengeAvailable = false,
        initialCatalogueModels = catalogue.vehicles() + catalogue.elements() + catalogue.effects(),
        initialShouldRequestExportNotificationPermission = true,
        onRouteChanged = {},
        onMapStyleChanged = {},
        onWatermarkChanged = {},
        // The app's geocoder: the sample route's own names for its points, the country of the
        // bundled region that holds any other point.
        placeLabelResolver = { route ->
            route.map { point ->
                val stop = sampleStops[point.id]
                val country = stop?.country_code ?: geocoder.queryCountry(GeoPoint(point.longitude, point.latitude))
                point.withResolvedPlaceLabel(stop?.place_label ?: country?.let { Locale("", it).displayCountry }, country)
            }
        },
        watermarkSlotResolver = { it },
    )

    val sceneHost = TadaSceneHost(File(root, "assets/bundled").toOkioPath(), cache / "render", File(work, "persistent").toOkioPath())
    // The models from the catalogue, the boundary patterns drawn as the app draws them.
    val appAssets = HighlightPatternResolver(catalogue.assetResolver)
    val frames = MutableStateFlow<ImageBitmap?>(null)
    val playback = PreviewPlaybackControls()
    // The store takes the renderer, whose events go to the store: they wait until it exists.
    val storeReady = CompletableDeferred<PreviewStore>()
    val renderer = DesktopPreviewRenderer(
        DesktopPreviewGenerationFactory(sceneHost, appAssets, ReadbackPresenterFactory(frames)),
        DesktopPreviewRuntime(),
        playback,
    ) { action -> scope.launch { storeReady.await().dispatch(action) } }
    val store = PreviewStore(content, settings, renderer, playback, scope)
    storeReady.complete(store)

    val assets = sceneHost.sceneSpec(ExportConfig(), RenderViewport(1, 1), appAssets).assets
    // The live map has one style; the highlighter's sources and layers stay in it.
    val mapStyle = RecordingMapStyleAdapter()
    val highlighter = CountryHighlighter { mapStyle }
    val highlight = MutableStateFlow("")
    // A Terra Ink cover's theme style draws the same sample tiles.
    val coverPlatform = DesktopCoverPlatform(File(work, "cover"), sceneHost, appAssets, geocoder, "${tileServer.baseUrl}/tiles.json")
    // The live map's country highlight follows the route's countries; its flags and the map's
    // layers are shown in the window and logged.
    scope.launch {
        store.state.map { it.route to it.animationState.country_highlight_config }.distinctUntilChanged().collect { (route, config) ->
            highlighter.setCountryHighlightConfig(config)
            highlighter.setup()
            var flags = ""
            route.forEach { flags = highlighter.highlightCountryAtPoint(false, GeoPoint(it.longitude, it.latitude)) }
            highlight.value = "Highlight ${flags}· layers ${mapStyle.layers.keys.joinToString()}"
            SharedLogger.log(LogLevel.INFO, "PreviewExample", "country highlight flags $flags, layers ${mapStyle.layers}")
        }
    }
    // As the map moves (each new frame), the highlight's animation steps on, as on the app's map.
    scope.launch {
        frames.collect { store.state.value.route.firstOrNull()?.let { highlighter.highlightCountryAtPoint(true, GeoPoint(it.longitude, it.latitude)) } }
    }

    val coordinator = PurchaseCoordinator(UnpaidAdaptyGateway())
    // The store names a PaywallIntent; the app turns it into the placement's request (the lifetime
    // offer counts down from the moment it is shown).
    fun paywallRequest(intentName: String): PaywallRequest {
        val intent = PaywallIntent.fromName(intentName)
        val offerEnds = if (intent == PaywallIntent.LIFETIME) PaywallPolicy.lifetimeOfferEndsAtEpochSeconds(System.currentTimeMillis() / 1000) else null
        return PaywallRequest(intent?.placementId ?: intentName, intent?.sourceId ?: "preview", Locale.getDefault().toLanguageTag(), offerEnds)
    }
    application(exitProcessOnExit = false) {
        val state by store.state.collectAsState()
        var paywall by remember { mutableStateOf<PaywallRequest?>(null) }
        var notice by remember { mutableStateOf("") }
        LaunchedEffect(state.nextEffect) {
            val envelope = state.nextEffect ?: return@LaunchedEffect
            when (val effect = envelope.effect) {
                PreviewEffect.NavigateBack -> exitApplication()
                is PreviewEffect.StartExport -> {
                    File(work, "export_config.pb").writeBytes(effect.prepared.config.encode())
                    notice = "Export config written to ${File(work, "export_config.pb")}"
                }
                PreviewEffect.RequestNotificationPermission -> {
                    // The desktop grants it once; the next exports do not ask again.
                    content.updateShouldRequestExportNotificationPermission(false)
                    store.dispatch(PreviewAction.ExportNotificationPermissionResult(granted = true, permanentlyDenied = false))
                }
                PreviewEffect.OpenNotificationSettings -> notice = "No notification settings on the desktop"
                is PreviewEffect.PresentPaywall -> paywall = paywallRequest(effect.placement)
                is PreviewEffect.OpenExternalUrl -> notice = effect.url
                is PreviewEffect.ShowError -> notice = effect.message
            }
            SharedLogger.log(LogLevel.INFO, "PreviewExample", "effect ${envelope.effect}")
            store.dispatch(PreviewAction.ConsumeEffect(envelope.id))
        }
        // With PREVIEW_EXAMPLE_SECONDS set (CI), the last frame is saved as last_frame.png and the
        // program ends after that many seconds.
        System.getenv("PREVIEW_EXAMPLE_SECONDS")?.toLongOrNull()?.let { seconds ->
            LaunchedEffect(Unit) {
                kotlinx.coroutines.delay(seconds * 1000)
                frames.value?.let { File(work, "last_frame.png").writeBytes(com.mineto.ta.shared.preview.ui.encodeCoverPng(it)) }
                SharedLogger.log(LogLevel.INFO, "PreviewExample", "phase ${state.rendererPhase}, frame ${state.playback.frameIndex}/${state.playback.frameCount}")
                exitApplication()
            }
        }
        ModelPickerWindow(catalogue, sceneHost, "${tileServer.baseUrl}/style.json")
        Window(onCloseRequest = ::exitApplication, title = "Preview", state = rememberWindowState(width = 480.dp, height = 900.dp)) {
            val frame by frames.collectAsState()
            // The app's other paywall entry points (the lifetime offer, cloud sync, the export gate).
            MenuBar {
                Menu("Paywall") {
                    listOf(PaywallIntent.LIFETIME, PaywallIntent.CLOUD_SYNC, PaywallIntent.GATED_EXPORT).forEach { intent ->
                        Item(intent.name, onClick = { store.dispatch(PreviewAction.RequestPaywall(intent.name)) })
                    }
                }
            }
            val request = paywall
            if (request != null) {
                SharedPaywallScreen(
                    coordinator,
                    request,
                    // The billing stand-in shows no hosted paywall: this is its close button.
                    hostedFlow = {
                        Column {
                            Text("Paywall ${it.placementId}")
                            Button(onClick = { coordinator.dismiss() }) { Text("Close") }
                        }
                    },
                    onDismiss = { reason ->
                        logPaywallDismissed(request.placementId)
                        notice = "Paywall closed: $reason"
                        paywall = null
                    },
                    onAccessChanged = { access, reason ->
                        content.updatePremium(access.isPremium)
                        notice = "$reason: premium ${access.isPremium}"
                        paywall = null
                    },
                )
            } else {
                // The frame is drawn scaled to the surface; the drag overlays take that scale.
                var shownWidth by remember { mutableStateOf(0) }
                Column(Modifier.fillMaxSize().background(Color.Black)) {
                    PreviewScreen(
                        state, store::dispatch,
                        rendererContent = {
                            frame?.let { Image(it, null, Modifier.fillMaxSize().onSizeChanged { size -> shownWidth = size.width }) }
                        },
                        modifier = Modifier.weight(1f),
                        placeLabelThumbnails = RendererPreviewPlaceLabelThumbnailProvider(assets),
                        distanceThumbnails = RendererPreviewDistanceThumbnailProvider(assets),
                        coverPlatform = coverPlatform,
                        overlayContentScale = frame?.takeIf { shownWidth > 0 }?.let { it.width.toFloat() / shownWidth } ?: 1f,
                    )
                    // The notices and the highlight line: light text below the screen, so they cover nothing of the frame.
                    val highlighted by highlight.collectAsState()
                    val lines = listOf(notice, highlighted).filter { it.isNotEmpty() }
                    if (lines.isNotEmpty()) Column(Modifier.fillMaxWidth().padding(6.dp)) {
                        lines.forEach { Text(it, color = Color.White, fontSize = 12.sp) }
                    }
                }
            }
        }
    }
    runBlocking {
        renderer.close()
        RentileProcess.close()
    }
    settings.close()
    catalogueServer.close()
    tileServer.close()
    http.close()
    SharedLogger.flush()
}
