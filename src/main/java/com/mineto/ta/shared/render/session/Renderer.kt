/*
 * Validates a planned frame sequence against its scene and render target, then builds every asset
 * participant a render session needs and wires them into one asset manifest and one compositor
 * factory. Route points in the export config feed most participants: models, effects, avatars,
 * country codes, elements, highlights and photo or video annotations. Several participants are
 * built from earlier ones, so the construction order matters: tile planning reads the source
 * assets, labels read tile planning and resident tiles, and video residency reads the photo store.
 * Optional participants such as elements, highlights and annotations exist only when the config
 * calls for them and are then registered and passed on. The same instances go to both the manifest
 * and the compositor factory, so both work on shared residency state.
 */
package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.render.annotations.element.ResidentElementAssets
import com.mineto.ta.shared.render.annotations.photo.PhotoAnnotationStore
import com.mineto.ta.shared.render.annotations.photo.PhotoAssetParticipant
import com.mineto.ta.shared.render.annotations.photo.VideoAssetParticipant
import com.mineto.ta.shared.render.annotations.photo.VideoFrameDecodeProfile
import com.mineto.ta.shared.render.annotations.photo.VideoFrameResidency
import com.mineto.ta.shared.render.annotations.photo.VideoFrameSchedule
import com.mineto.ta.shared.render.gl.RenderTarget
import com.mineto.ta.shared.render.gl.RenderTargetKind
import com.mineto.ta.shared.render.highlight.HighlightFlagPatternAssets
import com.mineto.ta.shared.render.highlight.ResidentHighlightAssets
import com.mineto.ta.shared.render.math.tiles.TileKind
import com.mineto.ta.shared.render.overlay.FlagAspect
import com.mineto.ta.shared.render.overlay.avatar.effectiveAvatarUris
import com.obtarix.routemap.Flag

/**
 * Opens render sessions for a planned route frame sequence.
 */
object Renderer {

    /**
     * Public entry point, limited to offscreen targets. It forwards to the internal overload with
     * no fetch factory and no surface presenter factory.
     */
    fun openSession(
        plan: FramePlan,
        sceneSpec: SceneSpec,
        profile: RenderProfile,
        target: RenderTarget,
    ): RenderSession {
        // Fails with IllegalArgumentException before any asset is built, so a surface target never
        // reaches the internal overload through this path.
        require(target.kind == RenderTargetKind.OFFSCREEN) {
            "surface targets require the Android Renderer.openSurfaceSession adapter"
        }
        return openSession(
            plan = plan,
            sceneSpec = sceneSpec,
            profile = profile,
            target = target,
            fetchFactory = null,
            surfacePresenterFactory = null,
        )
    }

    /**
     * Internal overload that other code in the module can call with its own fetch and surface
     * presenter factories. It checks the plan, scene and target against each other, then builds
     * the participants in dependency order.
     */
    internal fun openSession(
        plan: FramePlan,
        sceneSpec: SceneSpec,
        profile: RenderProfile,
        target: RenderTarget,
        fetchFactory: SessionFetchResourceFactory?,
        surfacePresenterFactory: SessionSurfacePresenterFactory?,
    ): RenderSession {
        // An empty plan is rejected, so the frameCount given to the session later is always at
        // least one.
        require(plan.states.isNotEmpty()) { "a render session requires at least one frame" }
        require(plan.fps > 0) { "FramePlan.fps must be positive" }
        // Plan, viewport and target must all agree. For example, a 1080x1920 plan needs a
        // 1080x1920 viewport and a 1080x1920 target.
        require(plan.width == sceneSpec.viewport.width && plan.height == sceneSpec.viewport.height) {
            "FramePlan ${plan.width}x${plan.height} does not match " +
                "SceneSpec ${sceneSpec.viewport.width}x${sceneSpec.viewport.height}"
        }
        require(plan.width == target.width && plan.height == target.height) {
            "FramePlan ${plan.width}x${plan.height} does not match " +
                "RenderTarget ${target.width}x${target.height}"
        }
        val config = sceneSpec.config
        // requireNotNull throws IllegalArgumentException when the animation state is null; the
        // flag and highlight settings read below come from it.
        val animationState = requireNotNull(config.animation_state) {
            "ExportConfig.animation_state is required"
        }
        // There must be one cumulative distance per route point. For example, five route points
        // need exactly five distances.
        require(plan.cumulativePointDistances.size == config.route_points.size) {
            "FramePlan cumulativePointDistances has ${plan.cumulativePointDistances.size} values " +
                "for ${config.route_points.size} route points"
        }

        val sourceAssets = SessionSourceAssets(
            config = config,
            sceneSpec = sceneSpec,
            profile = profile,
            fetchFactory = fetchFactory,
        )
        // Tile planning takes the source assets as its sources, so the source assets must be
        // created first.
        val tilePlanning = SessionTilePlanning(
            plan = plan,
            config = config,
            viewport = sceneSpec.viewport.asPair(),
            cameraZoomOffset = sceneSpec.cameraZoomOffset,
            profile = profile,
            sources = sourceAssets,
        )
        val residentTiles = SessionResidentTileStore()
        // Each point contributes its optional single model followed by its model list. A point
        // with model A and models [B, C] gives [A, B, C], and a point with neither gives nothing.
        val configuredModels = config.route_points.flatMap { point ->
            listOfNotNull(point.model) + point.models
        }
        // The result feeds both the model asset references below and the compositor factory.
        val routeModels = coreRouteModels(plan, configuredModels)
        val modelUris = routeModels.flatMap { it.assetReferences() }
        val modelAssets = ResidentAssetParticipant(
            slot = AssetResidencySlot.ROUTE_MODEL,
            references = modelUris,
            source = sceneSpec.assets.assetResolver,
        )
        // Points without an effect are skipped, and each effect can expand into several asset
        // references.
        val effects = config.route_points.mapNotNull { point -> point.effect }.flatMap { it.assetReferences() }
        val effectAssets = ResidentAssetParticipant(
            slot = AssetResidencySlot.EFFECT_MODEL,
            references = effects,
            source = sceneSpec.assets.assetResolver,
        )
        val avatars = config.route_points.flatMap { point -> effectiveAvatarUris(point) }
        val avatarAssets = ResidentAssetParticipant(
            slot = AssetResidencySlot.AVATAR_IMAGE,
            references = avatars,
            source = sceneSpec.assets.assetResolver,
        )

        val countryHighlight = animationState.country_highlight_config
        // A missing flag or style counts as disabled; transparent flags are disabled too.
        val flagEnabled = animationState.flag?.style?.let { it != Flag.Style.TRANSPARENT } ?: false
        // A null flag gives false. A flag with no highlight still needs country data, and so does
        // a highlight with no flag.
        val requiresCountryData = flagEnabled || countryHighlight != null
        val countryData = sceneSpec.assets.countryData
        // This check is also what makes the later checkNotNull(countryData) for highlights hold,
        // because any non-null highlight config sets requiresCountryData.
        require(!requiresCountryData || countryData != null) {
            "SceneAssetEnvironment.countryData is required when flags or highlights are enabled"
        }
        val overlayFlagData = if (flagEnabled) {
            // Wrapped in a suspend lambda so that route flags are resolved only when the overlay
            // assets invoke it, not while the session is opened.
            suspend { resolveRouteFlags(countryData, plan, animationState) }
        } else {
            null
        }
        // Country codes come only from points that have one, and duplicates are not removed here.
        val overlayAssets = ResidentOverlayAssets(
            assets = sceneSpec.assets.overlayAssets,
            countryCodes = config.route_points.mapNotNull { point -> point.country_code },
            watermarkSlot = config.watermark_slot,
            flagData = overlayFlagData,
        )
        // The source snapshot, vector requirements and resident tile lookup are passed as function
        // references, so each is evaluated when the label assets call it.
        val labelAssets = ResidentLabelAssets(
            config = config,
            profile = profile,
            viewport = sceneSpec.viewport,
            placeLabelFontSource = sceneSpec.assets.placeLabelFonts,
            mapFontSource = sceneSpec.assets.overlayAssets,
            preparedOverlayAssets = overlayAssets,
            resolver = sceneSpec.assets.assetResolver,
            sourceSnapshot = sourceAssets::requireSources,
            vectorRequirements = { range -> tilePlanning.requirements(range, TileKind.VECTOR) },
            residentTile = residentTiles::residentTile,
        )

        // Bound after tile planning exists, because tile planning already takes sourceAssets in
        // its constructor. The lambda recomputes the raster requirements over the full frame range
        // each time it is called.
        sourceAssets.bindFullRasterPlan { tilePlanning.requirements(tilePlanning.fullRange(), TileKind.RASTER).map { it.requirement } }
        val elementAssets = ResidentElementAssets.createOrNull(
            plan = plan,
            routePoints = config.route_points,
            references = sceneSpec.assets.elementReferences,
            source = sceneSpec.assets.assetResolver,
        )
        val flagPatterns = HighlightFlagPatternAssets { countryCode ->
            sceneSpec.assets.overlayAssets.flagSvg(countryCode, FlagAspect.WIDE)
        }
        // Built only when a highlight config is present; otherwise no highlight participant is
        // registered and the compositor receives null.
        val countryHighlightAssets = countryHighlight?.let { highlight ->
            ResidentHighlightAssets(
                plan = plan,
                routePoints = config.route_points,
                config = highlight,
                highlightMode = animationState.highlight_mode,
                geocodeMode = animationState.geocode_mode,
                countryData = checkNotNull(countryData),
                patternResolver = sceneSpec.assets.assetResolver,
                flagPatternAssets = flagPatterns,
            )
        }
        // The schedule is always built, because its hasPhotoAnnotations flag decides whether
        // annotation assets are needed at all.
        val videoFrameSchedule = VideoFrameSchedule.from(
            plan = plan,
            routePoints = config.route_points,
            sampleStride = profile.videoFrameSampleStride,
        )
        // Annotation assets are only used when the route has photo or video annotations.
        val annotationAssets = if (videoFrameSchedule.hasPhotoAnnotations) {
            // A route with annotations but no annotation assets fails here with
            // IllegalArgumentException.
            requireNotNull(sceneSpec.assets.annotationAssets) {
                "SceneAssetEnvironment.annotationAssets is required for route annotations"
            }
        } else {
            null
        }
        val photoAnnotationStore = annotationAssets?.let { assets ->
            PhotoAnnotationStore(
                plan = plan,
                resolver = sceneSpec.assets.assetResolver,
                bundledAssets = assets.bundledAssets,
                schedule = videoFrameSchedule,
                videoProductMaxShortSidePx = profile.videoProductMaxShortSidePx,
            )
        }
        val videoFrameResidency = annotationAssets?.let { assets ->
            val store = checkNotNull(photoAnnotationStore)
            VideoFrameResidency(
                schedule = videoFrameSchedule,
                mediaResolver = assets.videoMediaResolver,
                providerFactory = assets.videoFrameProviderFactory,
                decodeProfile = VideoFrameDecodeProfile(
                    maxShortSidePx = profile.videoDecodeMaxShortSidePx,
                    preferExactFrames = profile.videoDecodeExactFrames,
                ),
                productSource = store,
                productRequirements = store::videoProductRequirements,
                byteBudget = profile.videoFrameResidentBytes,
                frameBudget = profile.videoFrameResidentCount,
            )
        }
        // Photo and video participants follow the same condition, so either both exist or neither
        // does.
        val photoAssets = photoAnnotationStore?.let { store ->
            PhotoAssetParticipant(store, checkNotNull(videoFrameResidency))
        }
        val videoAssets = videoFrameResidency?.let(::VideoAssetParticipant)

        // The raster, vector and terrain participants share one resident tile store and the same
        // source assets.
        val manifestBuilder = AssetManifest.Builder()
            .register(sourceAssets)
            .register(tilePlanning.participant(AssetResidencySlot.RASTER_TILE, TileKind.RASTER, residentTiles, sourceAssets))
            .register(tilePlanning.participant(AssetResidencySlot.VECTOR_TILE, TileKind.VECTOR, residentTiles, sourceAssets))
            .register(tilePlanning.participant(AssetResidencySlot.TERRAIN_TILE, TileKind.TERRAIN, residentTiles, sourceAssets))
            .register(modelAssets)
            .register(effectAssets)
            .register(avatarAssets)
            .register(overlayAssets)
            .register(labelAssets)
        // Optional participants are registered only when present, after the fixed set above.
        if (elementAssets != null) manifestBuilder.register(elementAssets)
        if (countryHighlightAssets != null) manifestBuilder.register(countryHighlightAssets)
        if (photoAssets != null) manifestBuilder.register(photoAssets)
        if (videoAssets != null) manifestBuilder.register(videoAssets)
        // The compositor gets a copy of the target whose sample count is the profile's requested
        // MSAA value, so the caller's target is left unchanged. It receives the same participant
        // instances that were registered in the manifest.
        val compositorFactory = ProductionSessionCompositorFactory(
            plan = plan,
            config = config,
            profile = profile,
            target = target.copy(samples = profile.requestedMsaaSamples),
            sourceAssets = sourceAssets,
            tilePlanning = tilePlanning,
            residentTiles = residentTiles,
            residentTileLookup = residentTiles::snapshot,
            modelAssets = modelAssets,
            effectAssets = effectAssets,
            avatarAssets = avatarAssets,
            overlayAssets = overlayAssets,
            labelAssets = labelAssets,
            elementAssets = elementAssets,
            countryData = countryData,
            routeModels = routeModels,
            photoAnnotationStore = photoAnnotationStore,
            videoFrameResidency = videoFrameResidency,
            videoFrameSchedule = videoFrameSchedule,
            countryHighlightAssets = countryHighlightAssets,
            resolver = sceneSpec.assets.assetResolver,
            highlightFlagPatterns = flagPatterns,
            surfacePresenterFactory = surfacePresenterFactory,
        )
        // The frame count comes from the plan, and the manifest is built only once all
        // participants have been registered.
        return RenderSessionImpl(
            frameCount = plan.states.size,
            assets = manifestBuilder.build(),
            compositorFactory = compositorFactory,
        )
    }
}
