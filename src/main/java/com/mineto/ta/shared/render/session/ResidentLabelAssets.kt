/*
 * Prepares, on first use, the fonts, tooltip rasters and base-map label layers a render session
 * needs. Later prepares grow a deduplicated list of administrative place features decoded from
 * vector tiles as new frame ranges arrive. Each prepare stages its work in locals and commits to
 * the fields only after every step succeeds, so a failure leaves earlier state intact. Once
 * prepared, the class serves font bytes, flags and typefaces to the label passes it creates, and
 * each pass can be created at most once. Close releases the loaded typefaces and makes later
 * checked calls fail.
 */
package com.mineto.ta.shared.render.session

import androidx.compose.runtime.internal.StabilityInferred
import com.mineto.ta.shared.render.annotations.label.PlaceLabelAssets
import com.mineto.ta.shared.render.annotations.label.PlaceLabelConfig
import com.mineto.ta.shared.render.annotations.label.PlaceLabelFontAssets
import com.mineto.ta.shared.render.annotations.label.PlaceLabelPass
import com.mineto.ta.shared.render.annotations.label.PlaceLabelRaster
import com.mineto.ta.shared.render.annotations.label.PlaceLabelRasterBackendFactory
import com.mineto.ta.shared.render.annotations.label.PlaceLabelRasterizer
import com.mineto.ta.shared.render.annotations.label.PlaceLabelTypefaceName
import com.mineto.ta.shared.render.annotations.label.PlatformPlaceLabelRasterBackendFactory
import com.mineto.ta.shared.render.annotations.label.routePlaceLabels
import com.mineto.ta.shared.render.annotations.label.typefaceName
import com.mineto.ta.shared.render.assets.AssetResolver
import com.mineto.ta.shared.render.assets.InvalidAssetException
import com.mineto.ta.shared.render.assets.LabelLayerSpec
import com.mineto.ta.shared.render.assets.PlaceFeature
import com.mineto.ta.shared.render.assets.PreflightSourcesResult
import com.mineto.ta.shared.render.assets.administrativeMapLabelLayers
import com.mineto.ta.shared.render.assets.decodeLayer
import com.mineto.ta.shared.render.assets.isAdministrativeMapLabel
import com.mineto.ta.shared.render.math.tiles.RequirementKey
import com.mineto.ta.shared.render.math.tiles.TileRequirement
import com.mineto.ta.shared.render.math.tiles.TileRequirementUse
import com.mineto.ta.shared.render.overlay.FlagAspect
import com.mineto.ta.shared.render.overlay.OverlayAssets
import com.mineto.ta.shared.render.overlay.OverlayFontName
import com.mineto.ta.shared.render.overlay.labels.LabelTypefaceSource
import com.mineto.ta.shared.render.overlay.labels.MapLabelPass
import com.mineto.ta.shared.render.overlay.labels.requiredLabelFontNames
import com.mineto.ta.shared.render.overlay.loadBundledTypeface
import com.mineto.ta.shared.render.pythonRound
import com.mineto.ta.shared.render.runBestEffortCleanup
import com.mineto.ta.shared.render.world.surface.ResidentTile
import com.obtarix.routemap.ipc.ExportConfig
import org.jetbrains.skia.Typeface

/**
 * Two features with the same rounded coordinates, name property and source layer count as one, so
 * a place repeated across neighbouring tiles is kept only once.
 */
private fun PlaceFeature.dedupKey(): PlaceFeatureDedupKey =
    PlaceFeatureDedupKey(
        lngE5 = pythonRound(lng, 5).normalizeZero(),
        latE5 = pythonRound(lat, 5).normalizeZero(),
        name = props["name"],
        sourceLayer = sourceLayer,
    )

/**
 * A null layer list yields no layers, and repeated source-layer names collapse so each layer is
 * decoded once per tile.
 */
private fun decodedSourceLayers(layers: List<LabelLayerSpec>?): List<String> =
    (layers ?: emptyList()).map(LabelLayerSpec::sourceLayer).distinct()

/**
 * In Kotlin -0.0 == 0.0 is true, so negative zero becomes 0.0 and a tiny negative coordinate
 * rounds to the same key as a tiny positive one.
 */
private fun Double.normalizeZero(): Double = if (this == 0.0) 0.0 else this

@StabilityInferred(parameters = 0)
internal class ResidentLabelAssets(
    private val config: ExportConfig,
    private val profile: RenderProfile,
    private val viewport: RenderViewport,
    private val placeLabelFontSource: PlaceLabelFontAssets?,
    private val mapFontSource: OverlayAssets,
    private val preparedOverlayAssets: OverlayAssets,
    private val resolver: AssetResolver,
    private val sourceSnapshot: () -> PreflightSourcesResult,
    private val vectorRequirements: (FrameRange) -> List<TileRequirementUse>,
    private val residentTile: (RequirementKey) -> ResidentTile?,
    private val placeLabelBackendFactory: PlaceLabelRasterBackendFactory =
        PlatformPlaceLabelRasterBackendFactory,
) : AssetResidencyParticipant, PlaceLabelAssets, LabelTypefaceSource {
    override val slot: AssetResidencySlot = AssetResidencySlot.LABEL_FONT
    /**
     * Tooltip font state stays null when the route has no labels; tooltipRasters becomes non-null,
     * possibly empty, once prepared.
     */
    private var tooltipFontName: PlaceLabelTypefaceName? = null
    private var tooltipFontBytes: ByteArray? = null
    private var tooltipRasters: List<PlaceLabelRaster>? = null
    /**
     * These are non-null only when base-map labels were active at the first prepare; later
     * prepares and createMapLabelPass rely on this.
     */
    private var mapLabelLayers: List<LabelLayerSpec>? = null
    private var mapFontBytes: Map<OverlayFontName, ByteArray>? = null
    private var mapTypefaces: Map<OverlayFontName, Typeface>? = null
    /**
     * These record tile keys already decoded and feature keys already kept, so later ranges skip
     * both the repeated work and the duplicates.
     */
    private val decodedRequirements = mutableSetOf<RequirementKey>()
    private val featureKeys = mutableSetOf<PlaceFeatureDedupKey>()
    private val features = mutableListOf<PlaceFeature>()
    /**
     * The prepared flag separates the first prepare call from later ones; the pass flags allow
     * each pass to be created once.
     */
    private var prepared = false
    private var placePassCreated = false
    private var mapPassCreated = false
    private var closed = false

    override suspend fun prepare(range: FrameRange) {
        checkLive()
        val sources = sourceSnapshot()
        // Map labels need the profile to allow them, a vector source, and at least one
        // administrative label layer.
        val mapLabelsActive = shouldResolveBaseMapLabels(config, profile) &&
            sources.vectorSource != null &&
            administrativeMapLabelLayers(sources.labelLayers).isNotEmpty()
        if (!prepared) {
            prepareInitial(range, sources, mapLabelsActive)
            return
        }
        // mapLabelLayers is null exactly when labels were inactive at the first prepare, so a
        // source that appears or disappears later fails here instead of mixing states.
        check(mapLabelsActive == (mapLabelLayers != null)) {
            "base-map label source availability changed after LABEL_FONT preparation"
        }
        if (mapLabelsActive) {
            // The !! holds because the check above guarantees non-null layers when labels are
            // active; only tiles not decoded for earlier ranges are processed.
            commitDecodedFeatures(stageDecodedFeatures(range, decodedSourceLayers(mapLabelLayers!!)))
        }
    }

    private suspend fun prepareInitial(
        range: FrameRange,
        sources: PreflightSourcesResult,
        mapLabelsActive: Boolean,
    ) {
        // The map is declared outside try so the catch can close typefaces that were loaded before
        // a failure.
        val stagedMapTypefaces = linkedMapOf<OverlayFontName, Typeface>()
        try {
            val animation = checkNotNull(config.animation_state) {
                "ExportConfig.animation_state is required for label preparation"
            }
            val routeLabels = routePlaceLabels(config.route_points)
            // No route labels means no tooltip font, no font bytes and no rasters.
            val stagedTooltipName = routeLabels.takeIf { it.isNotEmpty() }
                ?.let { animation.place_label_style.typefaceName() }
            // A missing font source only fails when tooltips are actually needed.
            val stagedTooltipBytes = stagedTooltipName?.let { name ->
                checkNotNull(placeLabelFontSource) {
                    "route-point tooltips require exact PlaceLabelFontAssets before frame zero"
                }.font(name)
            }
            val stagedMapLayers = if (mapLabelsActive) {
                administrativeMapLabelLayers(
                    mapLabelLayersForLanguage(sources.labelLayers, animation.localise_map)
                )
            } else {
                emptyList()
            }
            val stagedMapBytes = if (mapLabelsActive) {
                // Each font name required by the chosen layers is fetched once through
                // mapFontSource.
                requiredLabelFontNames(stagedMapLayers).associateWith(mapFontSource::font)
            } else {
                emptyMap()
            }
            for ((name, bytes) in stagedMapBytes) {
                stagedMapTypefaces[name] = loadBundledTypeface(bytes, name)
            }
            // The rasterizer cannot use this object's font() yet, because tooltipFontName is still
            // unset, so it gets a staging view over the local bytes.
            val stagingAssets = object : PlaceLabelAssets {
                override fun font(name: PlaceLabelTypefaceName): ByteArray {
                    // The comparison is by identity: only the exact name instance chosen above is
                    // accepted.
                    check(name === stagedTooltipName) {
                        "tooltip preparation requested unexpected font $name instead of $stagedTooltipName"
                    }
                    return checkNotNull(stagedTooltipBytes)
                }

                override fun flagSvg(countryCode: String, aspect: FlagAspect): ByteArray? =
                    preparedOverlayAssets.flagSvg(countryCode, aspect)
            }
            val stagedRasters = stagedTooltipBytes?.let {
                PlaceLabelRasterizer(stagingAssets, placeLabelBackendFactory).prepare(
                    routePoints = config.route_points,
                    config = PlaceLabelConfig(
                        style = animation.place_label_style,
                        scale = animation.place_label_scale,
                        colorArgb = animation.place_label_color,
                        hideFlagFallback = animation.place_label_hide_flag,
                        viewportWidth = viewport.width,
                        viewportHeight = viewport.height,
                    ),
                    resolver = resolver,
                )
            } ?: emptyList()
            // Decoding happens before any field is assigned, so an invalid or missing tile aborts
            // the whole first preparation.
            val stagedFeatures = if (mapLabelsActive) {
                stageDecodedFeatures(range, decodedSourceLayers(stagedMapLayers))
            } else {
                null
            }
            tooltipFontName = stagedTooltipName
            tooltipFontBytes = stagedTooltipBytes
            tooltipRasters = stagedRasters
            mapLabelLayers = if (mapLabelsActive) stagedMapLayers else null
            mapFontBytes = if (mapLabelsActive) stagedMapBytes else null
            mapTypefaces = if (mapLabelsActive) stagedMapTypefaces.toMap() else null
            // Ownership of the typefaces has passed to mapTypefaces, so clearing the staging map
            // keeps the catch block from closing them.
            stagedMapTypefaces.clear()
            prepared = true
            stagedFeatures?.let(::commitDecodedFeatures)
        } catch (failure: Throwable) {
            // Closes the staged typefaces in reverse loading order, then rethrows the original
            // failure.
            runBestEffortCleanup(
                stagedMapTypefaces.values.reversed().map { typeface -> { typeface.close() } },
                failure,
            )
            throw failure
        }
    }

    private fun stageDecodedFeatures(
        range: FrameRange,
        sourceLayers: List<String>,
    ): DecodedFeatureStage {
        // Requirements for the range are deduplicated by key and tiles decoded earlier are
        // skipped; for example, keys A, A, B with A decoded earlier leave only B.
        val pending = vectorRequirements(range)
            .map(TileRequirementUse::requirement)
            .distinctBy(TileRequirement::key)
            .filterNot { it.key in decodedRequirements }
        val stagedFeatures = mutableListOf<PlaceFeature>()
        val stagedKeys = mutableSetOf<PlaceFeatureDedupKey>()
        val stagedRequirements = mutableSetOf<RequirementKey>()
        for (requirement in pending) {
            val key = requirement.key
            // Every pending tile must already be resident; a missing one raises
            // IllegalStateException through error.
            when (
                val tile = residentTile(key)
                    ?: error("prepared vector tile ${key.cacheKey} ${key.z}/${key.x}/${key.y} is not resident")
            ) {
                // A tile known to be unavailable contributes no features but is still recorded as
                // decoded.
                ResidentTile.KnownUnavailable -> Unit
                is ResidentTile.Ready -> {
                    // Any decode failure is rethrown as InvalidAssetException naming the tile.
                    val decoded = try {
                        sourceLayers.flatMap { sourceLayer ->
                            decodeLayer(tile.bytes, sourceLayer, requirement.z, requirement.x, requirement.y)
                        }.filter { it.isAdministrativeMapLabel() }
                    } catch (failure: Throwable) {
                        throw InvalidAssetException(
                            "vector tile ${key.cacheKey} ${key.z}/${key.x}/${key.y} is not valid MVT",
                            failure,
                        )
                    }
                    decoded.forEach { feature ->
                        val featureKey = feature.dedupKey()
                        // A feature is kept only if no earlier commit and nothing earlier in this
                        // pass had its key; add returns false for a repeat within the pass.
                        if (featureKey !in featureKeys && stagedKeys.add(featureKey)) {
                            stagedFeatures += feature
                        }
                    }
                }
            }
            stagedRequirements += key
        }
        // Nothing on the instance changes here, so a throw part-way through leaves the committed
        // sets untouched and the range can be prepared again.
        return DecodedFeatureStage(stagedFeatures, stagedKeys, stagedRequirements)
    }

    private fun commitDecodedFeatures(stage: DecodedFeatureStage) {
        features += stage.features
        featureKeys += stage.keys
        decodedRequirements += stage.requirements
    }

    /**
     * Only the first preparation is checked here; the tiles for a specific frame are not verified.
     */
    override fun requireResident(frameIndex: Int) {
        checkLive()
        check(prepared) { "label assets have not been prepared for frame $frameIndex" }
    }

    override fun advance(pastFrameIndex: Int) {
        checkLive()
        // Nothing is evicted as frames advance.
    }

    override fun close() {
        if (closed) return
        closed = true
        // Close actions are collected before the fields are cleared and run afterwards, so all
        // state is reset even if closing a typeface fails; a returned failure is then thrown.
        val cleanup = (mapTypefaces ?: emptyMap()).values.reversed().map { typeface -> { typeface.close() } }
        tooltipFontName = null
        tooltipFontBytes = null
        tooltipRasters = null
        mapLabelLayers = null
        mapFontBytes = null
        mapTypefaces = null
        decodedRequirements.clear()
        featureKeys.clear()
        features.clear()
        prepared = false
        runBestEffortCleanup(cleanup)?.let { throw it }
    }

    override fun font(name: PlaceLabelTypefaceName): ByteArray {
        checkLive()
        // Only the name selected at preparation is served, and names are compared by identity.
        check(name === tooltipFontName) {
            "place-label font $name was not selected for this session"
        }
        return checkNotNull(tooltipFontBytes) {
            "place-label font $name is not resident"
        }
    }

    override fun flagSvg(countryCode: String, aspect: FlagAspect): ByteArray? {
        checkLive()
        return preparedOverlayAssets.flagSvg(countryCode, aspect)
    }

    override fun typeface(name: OverlayFontName): Typeface {
        checkLive()
        // This fails for any name that was not loaded, which includes every name when map labels
        // are inactive.
        return checkNotNull(mapTypefaces?.get(name)) {
            "base-map label font $name is not resident"
        }
    }

    fun createPlaceLabelPass(): PlaceLabelPass? {
        checkPrepared()
        val rasters = checkNotNull(tooltipRasters)
        // An empty raster list returns null without marking the pass as created.
        if (rasters.isEmpty()) return null
        check(!placePassCreated) { "route-point tooltip pass was already created" }
        placePassCreated = true
        return PlaceLabelPass.create(rasters, viewport.width, viewport.height)
    }

    fun createMapLabelPass(): MapLabelPass? {
        checkPrepared()
        // Inactive map labels give null; otherwise the pass receives this object as its typeface
        // source, whose typeface() fails after close.
        val layers = mapLabelLayers ?: return null
        check(!mapPassCreated) { "base-map label pass was already created" }
        mapPassCreated = true
        return MapLabelPass(layers, viewport.asPair(), this)
    }

    fun placeFeatures(): List<PlaceFeature> {
        checkPrepared()
        // This returns the internal list itself, which later prepare calls keep extending.
        return features
    }

    /**
     * Unlike the other accessors, these do not check preparation or closure, and they return empty
     * collections before preparation and after close.
     */
    internal fun preparedMapFontNames(): Set<OverlayFontName> =
        (mapTypefaces ?: emptyMap()).keys

    internal fun preparedTooltipRasters(): List<PlaceLabelRaster> =
        tooltipRasters ?: emptyList()

    private fun checkPrepared() {
        checkLive()
        check(prepared) { "label assets have not been prepared" }
    }

    private fun checkLive() {
        check(!closed) { "label assets have been closed" }
    }
}
