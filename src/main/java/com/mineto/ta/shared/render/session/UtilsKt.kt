/*
 * Helpers for a render session. They turn hardware facts into a clamped performance score, pick
 * marker points and segment breaks out of route points, and build the ordered tile lists that
 * plane and globe surface prewarming hand to a caller-supplied callback. They also warm vehicle
 * convoys and wrap a resident asset participant as vehicle, asset and avatar resolvers. One check
 * decides whether a config change can be applied live or names the change that blocks it.
 */
package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.preview.state.PreviewAnimationFieldOwner
import com.mineto.ta.shared.preview.state.previewAnimationStateChanges
import com.mineto.ta.shared.render.annotations.label.PlaceLabelRaster
import com.mineto.ta.shared.render.annotations.photo.RoutePhotoAnnotation
import com.mineto.ta.shared.render.assets.AssetResolver
import com.mineto.ta.shared.render.assets.LabelLayerSpec
import com.mineto.ta.shared.render.assets.TerrainSpec
import com.mineto.ta.shared.render.assets.TileSource
import com.mineto.ta.shared.render.compositor.AnnotationProjectionAnchors
import com.mineto.ta.shared.render.gl.RenderTargetKind
import com.mineto.ta.shared.render.math.cameraFromState
import com.mineto.ta.shared.render.math.tiles.GlobeTileSchedule
import com.mineto.ta.shared.render.math.tiles.RequirementKey
import com.mineto.ta.shared.render.math.tiles.TileKind
import com.mineto.ta.shared.render.math.tiles.TileSourceSpec
import com.mineto.ta.shared.render.math.tiles.rasterTileZoom
import com.mineto.ta.shared.render.math.tiles.visibleTilePlacements
import com.mineto.ta.shared.render.overlay.avatar.AvatarBytesResolver
import com.mineto.ta.shared.render.world.surface.SurfaceTileKey
import com.mineto.ta.shared.render.world.vehicle.VehicleAssetResolver
import com.mineto.ta.shared.render.world.vehicle.VehicleModelAssets
import com.mineto.ta.shared.render.world.vehicle.VehiclePass
import com.obtarix.routemap.ModelType
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.ThreeDModel
import com.obtarix.routemap.ipc.ExportConfig
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

/**
 * Returns a weighted mean of normalized facts, so a missing optional CPU frequency adds neither
 * score nor weight. For example, with RAM normalized to 0.5 at weight 2 and cores to 1.0 at weight
 * 1, the result is (1.0 + 1.0) / 3 ≈ 0.67 before the final clamp.
 */
fun calculatePerformanceLevel(facts: DevicePerformanceFacts): Float {
    // A NaN or infinite fact would pass through the normalize clamp into the weighted sum, so such
    // facts are rejected up front.
    require(facts.totalRamGb.isFinite()) { "totalRamGb must be finite" }
    require(facts.coreCount.isFinite() && facts.coreCount > 0f) {
        "coreCount must be finite and positive"
    }
    facts.maxCpuFreqGhz?.let {
        require(it.isFinite()) { "maxCpuFreqGhz must be finite when present" }
    }
    facts.averageCpuFreqGhz?.let {
        require(it.isFinite()) { "averageCpuFreqGhz must be finite when present" }
    }
    var weighted = 0f
    var weightTotal = 0f

    // Accumulates into the enclosing weighted and weightTotal, so the order of the add calls does
    // not affect the result.
    fun add(value: Float, minimum: Float, maximum: Float, weight: Float) {
        weighted += normalizePerformanceFact(value, minimum, maximum) * weight
        weightTotal += weight
    }

    add(facts.totalRamGb, LOW_RAM_GB, HIGH_RAM_GB, MEMORY_SCORE_WEIGHT)
    add(facts.coreCount, LOW_CORE_COUNT, HIGH_CORE_COUNT, CORE_SCORE_WEIGHT)
    facts.maxCpuFreqGhz?.let { add(it, LOW_CPU_FREQ_GHZ, HIGH_CPU_FREQ_GHZ, MAX_FREQ_SCORE_WEIGHT) }
    facts.averageCpuFreqGhz?.let { add(it, LOW_AVG_CPU_FREQ_GHZ, HIGH_AVG_CPU_FREQ_GHZ, AVG_FREQ_SCORE_WEIGHT) }
    return (weighted / weightTotal).coerceIn(MIN_DEVICE_PERFORMANCE_LEVEL, MAX_DEVICE_PERFORMANCE_LEVEL)
}

/**
 * Maps minimum to 0 and maximum to 1, clamping outside values; value 6 with bounds 2 and 10 gives
 * (6 - 2) / (10 - 2) = 0.5.
 */
private fun normalizePerformanceFact(value: Float, minimum: Float, maximum: Float): Float =
    ((value - minimum) / (maximum - minimum)).coerceIn(0f, 1f)

/**
 * A point counts as a marker when it carries a model, is a destination, or is not a real route
 * point; segmentBreaks counts indices with this same test.
 */
internal fun isMarkerPoint(point: RoutePoint): Boolean =
    point.model != null || point.is_destination || !point.is_real_route

internal fun controlPoints(routePoints: List<RoutePoint>): List<GeoPoint> =
    routePoints
        .filter(::isMarkerPoint)
        .map { point -> GeoPoint(longitude = point.longitude, latitude = point.latitude) }

/**
 * Zero, negative and NaN scales all fail the comparison and fall back to 1.0.
 */
internal fun compatibleAvatarScale(configuredScale: Double): Double =
    if (configuredScale > 0.0) configuredScale else 1.0

internal fun shouldResolveBaseMapLabels(config: ExportConfig, profile: RenderProfile): Boolean {
    // A config without animation state never resolves labels, whatever the profile allows.
    val animation = config.animation_state ?: return false
    return profile.baseMapLabelsEnabled && animation.show_map_labels
}

internal fun mapLabelLayersForLanguage(
    layers: List<LabelLayerSpec>,
    useNativeLabels: Boolean,
): List<LabelLayerSpec> {
    // One shared get expression replaces every layer's text field, reading the name property when
    // useNativeLabels is set and name:en otherwise.
    val textField = JsonArray(
        listOf(JsonPrimitive("get"), JsonPrimitive(if (useNativeLabels) "name" else "name:en")),
    )
    return layers.map { layer -> layer.copy(textField = textField) }
}

internal fun annotationProjectionAnchors(
    tooltipRasters: Iterable<PlaceLabelRaster>,
    photoAnnotations: Iterable<RoutePhotoAnnotation>,
): AnnotationProjectionAnchors {
    // Points are deduplicated by exact bit pattern, so 0.0 and -0.0 stay distinct. Tooltips are
    // added before photos and the first occurrence wins, which keeps the two coordinate arrays
    // aligned index by index.
    val seen = LinkedHashSet<Pair<Long, Long>>()
    val longitudes = ArrayList<Double>()
    val latitudes = ArrayList<Double>()
    fun add(longitude: Double, latitude: Double) {
        if (!seen.add(longitude.toRawBits() to latitude.toRawBits())) return
        longitudes += longitude
        latitudes += latitude
    }
    tooltipRasters.forEach { add(it.longitude, it.latitude) }
    photoAnnotations.forEach { add(it.point.longitude, it.point.latitude) }
    return AnnotationProjectionAnchors(
        longitudes = longitudes.toDoubleArray(),
        latitudes = latitudes.toDoubleArray(),
    )
}

internal fun TerrainSpec.withExaggerationScale(scale: Double): TerrainSpec {
    require(scale.isFinite() && scale > 0.0 && scale <= 1.0) {
        "terrain exaggeration scale must be finite and in (0, 1], got $scale"
    }
    // A scale of exactly 1.0 returns the same instance rather than a copy.
    return if (scale == 1.0) this else copy(exaggeration = exaggeration * scale)
}

internal fun planeSurfacePrewarmFrameIndex(plan: FramePlan): Int? {
    require(plan.fps > 0) { "FramePlan.fps must be positive" }
    // Gives the index of the first state with a camera, or null when no state has one.
    return plan.states
        .indexOfFirst { state -> state.camera != null }
        .takeIf { index -> index >= 0 }
}

internal fun prewarmInitialPlaneSurface(
    plan: FramePlan,
    preparedRange: FrameRange,
    profile: RenderProfile,
    targetKind: RenderTargetKind,
    projection: String,
    rasterSource: TileSource,
    residentKeys: (FrameRange) -> Iterable<RequirementKey>,
    prewarm: (List<SurfaceTileKey>) -> Unit,
) {
    // Runs only for surface targets, non-globe projections and prepared ranges that begin at frame
    // 0.
    if (!profile.prewarmInitialPlaneSurface ||
        targetKind != RenderTargetKind.SURFACE ||
        projection.equals("globe", ignoreCase = true) ||
        preparedRange.startInclusive != 0
    ) return
    val targetFrame = planeSurfacePrewarmFrameIndex(plan) ?: return
    val keys = residentPlaneTextureKeys(
        keys = residentKeys(FrameRange(0, minOf(targetFrame, preparedRange.endExclusive - 1) + 1)),
        rasterSource = rasterSource,
    )
    if (keys.isNotEmpty()) prewarm(keys)
}

internal fun prewarmResidentPlaneTextures(
    profile: RenderProfile,
    targetKind: RenderTargetKind,
    projection: String,
    residentKeys: Iterable<RequirementKey>,
    rasterSource: TileSource,
    prewarm: (List<SurfaceTileKey>) -> Unit,
) {
    if (!profile.prewarmPlaneSurfaceTextureClosure ||
        targetKind != RenderTargetKind.SURFACE ||
        projection.equals("globe", ignoreCase = true)
    ) return
    // Unlike the initial prewarm, this uses the resident keys as given, with no frame-range or
    // start-at-zero condition.
    val keys = residentPlaneTextureKeys(residentKeys, rasterSource)
    if (keys.isNotEmpty()) prewarm(keys)
}

/**
 * Keeps only raster keys from this source's cache, drops duplicate tiles and orders them by zoom,
 * then row, then column.
 */
private fun residentPlaneTextureKeys(
    keys: Iterable<RequirementKey>,
    rasterSource: TileSource,
): List<SurfaceTileKey> =
    keys.asSequence()
        .filter { key ->
            key.kind == TileKind.RASTER && key.cacheKey == rasterSource.cacheKey
        }
        .map { key -> SurfaceTileKey(z = key.z, x = key.x, y = key.y) }
        .distinct()
        .sortedWith(compareBy(SurfaceTileKey::z, SurfaceTileKey::y, SurfaceTileKey::x))
        .toList()

internal fun planeSurfaceTexturePrewarmOrder(
    plan: FramePlan,
    viewport: Pair<Int, Int>,
    projection: String,
    rasterSource: TileSource,
    tileZoomBias: Int,
    cameraZoomOffset: Double,
): List<SurfaceTileKey> {
    // Seeding with the first camera lets frames before it reuse that view, while later camera-less
    // frames keep the last camera seen.
    var camera = plan.states
        .firstOrNull { state -> state.camera != null }
        ?.camera
        ?.let { state -> cameraFromState(state, viewport, projection, cameraZoomOffset) }
    val result = mutableListOf<SurfaceTileKey>()
    val seen = LinkedHashSet<SurfaceTileKey>()
    for (state in plan.states) {
        state.camera?.let { cameraState ->
            camera = cameraFromState(cameraState, viewport, projection, cameraZoomOffset)
        }
        // Frames are skipped only when no state in the plan has a camera.
        val frameCamera = camera ?: continue
        val z = rasterTileZoom(frameCamera.zoom, rasterSource.zoomShift, tileZoomBias)
        val columnCount = 1 shl z
        for ((rawX, y) in visibleTilePlacements(frameCamera, z)) {
            // Column indices wrap with mod, which is non-negative for a positive divisor; at z =
            // 2, rawX -1 becomes 3 and rawX 4 becomes 0.
            val x = rawX.mod(columnCount)
            val key = SurfaceTileKey(z = z, x = x, y = y)
            // Keys keep first-seen order across frames, so tiles needed earliest are prewarmed
            // first.
            if (seen.add(key)) result += key
        }
    }
    return result
}

internal fun globeSurfaceTexturePrewarmOrder(schedule: GlobeTileSchedule): List<SurfaceTileKey> {
    val result = mutableListOf<SurfaceTileKey>()
    val seen = LinkedHashSet<SurfaceTileKey>()
    for (desired in schedule.frames) {
        for (entry in desired) {
            val key = SurfaceTileKey(
                z = entry.tile.z,
                x = entry.tile.x,
                y = entry.tile.y,
            )
            // Each tile is queued before its parent, and a parent already seen is not added again.
            if (seen.add(key)) result += key
            entry.parent?.let { parent ->
                val parentKey = SurfaceTileKey(z = parent.z, x = parent.x, y = parent.y)
                if (seen.add(parentKey)) result += parentKey
            }
        }
    }
    return result
}

/** Marker indices of route points that carry a vehicle model and are not destinations. */
internal fun segmentBreaks(routePoints: List<RoutePoint>): List<Int> {
    val breaks = mutableListOf<Int>()
    var markerIndex = 0
    for (point in routePoints) {
        // The break is recorded before the counter advances, so it is that point's index among
        // marker points; for points [real, model, real-with-model] where only the model points are
        // markers, the result is [0, 1].
        if (point.model != null && !point.is_destination) breaks.add(markerIndex)
        if (isMarkerPoint(point)) markerIndex++
    }
    return breaks
}

/** The leader is dashed when the head vehicle moves through the air. */
internal fun leaderIsDashed(routePoints: List<RoutePoint>): Boolean =
    routePoints.firstOrNull { it.model != null && !it.is_destination }?.model?.type ==
        ModelType.MODEL_TYPE_AIR

/** Warm every distinct convoy used by the plan, then reset the vehicle's replay state. */
internal fun prewarmConvoys(vehicle: VehiclePass, plan: FramePlan, routeModels: List<ThreeDModel>) {
    // Assigns each distinct non-empty convoy once, in plan order.
    for (convoy in plan.states.map { it.models }.filter { it.isNotEmpty() }.distinct()) {
        vehicle.models = convoy
    }
    // The replay reset runs only when some frame or the configured route has models.
    if (plan.states.any { it.models.isNotEmpty() } || routeModels.isNotEmpty()) {
        vehicle.resetReplayState()
    }
}

internal fun coreRouteModels(plan: FramePlan, configured: List<ThreeDModel>): List<ThreeDModel> =
    (configured + plan.states.flatMap { state -> state.models }).distinct()

internal fun ResidentAssetParticipant.asVehicleResolver(): VehicleAssetResolver =
    VehicleAssetResolver { model ->
        VehicleModelAssets(
            glbFiles = model.model_files.map(::requireBytes),
            textureOverride = model.texture_url?.takeIf(String::isNotEmpty)?.let(::requireBytes),
        )
    }

internal fun ResidentAssetParticipant.asAssetResolver(): AssetResolver =
    AssetResolver { reference -> requireBytes(reference) }

internal fun ResidentAssetParticipant.asAvatarResolver(): AvatarBytesResolver =
    AvatarBytesResolver(::bytesOrNull)

internal fun ThreeDModel.assetReferences(): List<String> =
    buildList {
        addAll(model_files)
        texture_url?.takeIf(String::isNotEmpty)?.let(::add)
    }

internal fun SessionTilePlanning.participant(
    slot: AssetResidencySlot,
    kind: TileKind,
    store: SessionResidentTileStore,
    sourceAssets: SessionSourceAssets,
): ResidentTileParticipant =
    ResidentTileParticipant(
        slot = slot,
        kind = kind,
        store = store,
        requirements = { range -> requirements(range, kind) },
        fetch = sourceAssets::load,
        refresh = sourceAssets::retryExactRaster.takeIf { kind == TileKind.RASTER },
    )

internal fun AssetResidencySlot.tileKind(): TileKind =
    when (this) {
        AssetResidencySlot.RASTER_TILE -> TileKind.RASTER
        AssetResidencySlot.VECTOR_TILE -> TileKind.VECTOR
        AssetResidencySlot.TERRAIN_TILE -> TileKind.TERRAIN
        else -> error("asset slot $this is not a tile residency slot")
    }

internal fun TileSource.toPlanSpec(): TileSourceSpec =
    TileSourceSpec(
        cacheKey = cacheKey,
        template = template,
        tileSize = tileSize,
        maxZoom = maxZoom,
    )

@Suppress("CyclomaticComplexMethod")
internal fun unsupportedScalarPresentationChange(
    current: ExportConfig,
    next: ExportConfig,
): String? {
    if (current.route_points != next.route_points) {
        return "route presentation is not scalar-compatible"
    }
    if (current.style != next.style) return "map style changed"
    if (current.watermark_slot != next.watermark_slot) return "watermark residency changed"
    // Only fields owned by a timeline reset or a session rebuild block the change, and the first
    // one found is reported.
    val unsupported = previewAnimationStateChanges(
        checkNotNull(current.animation_state),
        checkNotNull(next.animation_state),
    ).fields.firstOrNull { field ->
        field.owner == PreviewAnimationFieldOwner.TIMELINE_RESET ||
            field.owner == PreviewAnimationFieldOwner.SESSION_REBUILD
    } ?: return null
    // A blocking field without a wire name still returns a non-null reason.
    return unsupported.wireName?.let { "$it has no live owner" }
        ?: "unknown wire field has no live owner"
}
