/*
 * Builds the compositor of one render session on the calling thread, starting from a fresh
 * offscreen GL context and then each GPU object in the order its dependencies need: framebuffers,
 * background, map surface, trail, avatar and vehicle, effect, overlay, feature hooks, shadow, sink
 * and the frame compositor. Every object is handed to a GlConstructionScope together with its
 * release as soon as it exists, so a throw at any step unwinds what came before it. One
 * RuntimeRenderQuality is shared by reference with the plane surface, the frame compositor and the
 * returned session compositor, so a later quality step-down changes what they read. The animation
 * state and route points of the ExportConfig, and the fps, states and distances of the FramePlan,
 * feed most passes; the result pairs the SceneFrameCompositor with a texture prewarmer and the
 * context's release.
 */
package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.render.GlConstructionScope
import com.mineto.ta.shared.render.annotations.element.ElementPass
import com.mineto.ta.shared.render.annotations.element.ResidentElementAssets
import com.mineto.ta.shared.render.annotations.photo.PhotoAnnotationGpuTarget
import com.mineto.ta.shared.render.annotations.photo.PhotoAnnotationPass
import com.mineto.ta.shared.render.annotations.photo.PhotoAnnotationStore
import com.mineto.ta.shared.render.annotations.photo.VideoFrameResidency
import com.mineto.ta.shared.render.annotations.photo.VideoFrameSchedule
import com.mineto.ta.shared.render.assets.AssetResolver
import com.mineto.ta.shared.render.compositor.CompositorFeatureDelegate
import com.mineto.ta.shared.render.compositor.CompositorFeatureDelegates
import com.mineto.ta.shared.render.compositor.CompositorFeatureProducts
import com.mineto.ta.shared.render.compositor.CompositorFramebuffers
import com.mineto.ta.shared.render.compositor.CompositorFrameSink
import com.mineto.ta.shared.render.compositor.CompositorProjection
import com.mineto.ta.shared.render.compositor.CompositorScene
import com.mineto.ta.shared.render.compositor.CompositorSurface
import com.mineto.ta.shared.render.compositor.GlMapLabelGpuBackend
import com.mineto.ta.shared.render.compositor.GlobeCompositorSurface
import com.mineto.ta.shared.render.compositor.MapLabelGpuTarget
import com.mineto.ta.shared.render.compositor.MapLabelHookPass
import com.mineto.ta.shared.render.compositor.HighlightFeatureUpdate
import com.mineto.ta.shared.render.compositor.PhotoAnnotationHookPass
import com.mineto.ta.shared.render.compositor.PlaceLabelHookPass
import com.mineto.ta.shared.render.compositor.PlaneCompositorSurface
import com.mineto.ta.shared.render.compositor.ReadbackFrameSink
import com.mineto.ta.shared.render.compositor.RgbaQuadPass
import com.mineto.ta.shared.render.compositor.SceneFrameCompositor
import com.mineto.ta.shared.render.compositor.background.BackgroundPass
import com.mineto.ta.shared.render.compositor.canAttachExtMultisampleTexture
import com.mineto.ta.shared.render.compositor.chooseMsaaStrategy
import com.mineto.ta.shared.render.compositor.highlightFeatureDelegate
import com.mineto.ta.shared.render.compositor.requireProjectionCompatibility
import com.mineto.ta.shared.render.gl.GlContext
import com.mineto.ta.shared.render.gl.RenderTarget
import com.mineto.ta.shared.render.gl.RenderTargetKind
import com.mineto.ta.shared.render.highlight.GlHighlightDrawTarget
import com.mineto.ta.shared.render.highlight.HighlightFlagPatternAssets
import com.mineto.ta.shared.render.highlight.createHighlightPassGroup
import com.mineto.ta.shared.render.highlight.ResidentHighlightAssets
import com.mineto.ta.shared.render.highlight.SessionCountryData
import com.mineto.ta.shared.render.math.cameraFromState
import com.mineto.ta.shared.render.math.tiles.TileKind
import com.mineto.ta.shared.render.overlay.avatar.AvatarPass
import com.mineto.ta.shared.render.overlay.avatar.buildAvatarCues
import com.mineto.ta.shared.render.world.effect.EffectPass
import com.mineto.ta.shared.render.world.shadow.ShadowPass
import com.mineto.ta.shared.render.world.surface.GlobeSurface
import com.mineto.ta.shared.render.world.surface.PlaneSurface
import com.mineto.ta.shared.render.world.surface.ResidentTileSource
import com.mineto.ta.shared.render.world.surface.SurfaceTerrain
import com.mineto.ta.shared.render.world.trail.TrailPass
import com.mineto.ta.shared.render.world.vehicle.VehiclePass
import com.obtarix.routemap.AnimationState
import com.obtarix.routemap.LineStyle
import com.obtarix.routemap.ThreeDModel
import com.obtarix.routemap.ipc.ExportConfig

/**
 * Builds the production compositor of a session on the calling thread, which becomes its GL
 * thread: the offscreen GL context, the frame and resolve framebuffers (MSAA per
 * [chooseMsaaStrategy]), the background, the map surface of the configured projection, the
 * world and overlay passes, the feature hooks and the frame sink.
 */
internal class ProductionSessionCompositorFactory(
    private val plan: FramePlan,
    private val config: ExportConfig,
    private val profile: RenderProfile,
    private val target: RenderTarget,
    private val sourceAssets: SessionSourceAssets,
    private val tilePlanning: SessionTilePlanning,
    private val residentTiles: SessionResidentTileStore,
    private val residentTileLookup: () -> ResidentTileSource,
    private val modelAssets: ResidentAssetParticipant,
    private val effectAssets: ResidentAssetParticipant,
    private val avatarAssets: ResidentAssetParticipant,
    private val overlayAssets: ResidentOverlayAssets,
    private val labelAssets: ResidentLabelAssets,
    private val elementAssets: ResidentElementAssets?,
    private val countryData: SessionCountryData?,
    private val routeModels: List<ThreeDModel>,
    private val photoAnnotationStore: PhotoAnnotationStore?,
    private val videoFrameResidency: VideoFrameResidency?,
    private val videoFrameSchedule: VideoFrameSchedule,
    private val countryHighlightAssets: ResidentHighlightAssets?,
    private val resolver: AssetResolver,
    private val highlightFlagPatterns: HighlightFlagPatternAssets,
    private val surfacePresenterFactory: SessionSurfacePresenterFactory?,
) : SessionCompositorFactory {
    /**
     * The range is used only at the end, to prewarm plane textures for the frames the session
     * opens with.
     */
    override suspend fun create(range: FrameRange): SessionCompositor {
        // The context is created and owned before anything else, so a failure in any later step
        // also releases it.
        val context = GlContext.createOffscreen()
        val gl = context.gl
        val construction = GlConstructionScope()
        construction.own(context::release)
        try {
            // A config with no animation state fails here, inside the try, so the context is still
            // unwound.
            val animation = checkNotNull(config.animation_state)
            val projectionName = tilePlanning.projection
            // The same wire name goes as a string to the trail, vehicle, effect and camera; the
            // parsed projection picks the surface, the shadow and the element atlas mode.
            val projection = CompositorProjection.fromWireName(projectionName)
            val viewport = target.width to target.height
            // Only passes that read through this object see a later step-down: the plane surface
            // via quality::terrainEnabled, the compositor via quality::shadowsEnabled and the
            // session via quality::stepDown. Reducing highlight detail is allowed only when the
            // session has resident highlight assets.
            val quality = RuntimeRenderQuality(
                terrainEnabled = profile.terrainEnabled,
                shadowsEnabled = profile.shadowsEnabled,
                highlightLodBias = profile.highlightLodBias,
                canReduceHighlightDetail = countryHighlightAssets != null,
            )
            // Weighs the target's requested samples against the device maximum and whether
            // multisampled render-to-texture is supported and attachable for this target kind; the
            // decision shapes the framebuffers built next.
            val decision = chooseMsaaStrategy(
                requestedSamples = target.samples,
                maxSamples = gl.capabilities.maxSamples,
                supportsMultisampledRenderToTexture = gl.capabilities.supportsMultisampledRenderToTexture,
                canAttachExtMultisampleTexture = canAttachExtMultisampleTexture(target.kind),
            )
            // The release frees the resolved framebuffer before the draw one.
            val framebuffers = construction.acquire(
                { CompositorFramebuffers.create(gl, target.width, target.height, decision) },
                { it.releaseResolved(); it.releaseDraw() },
            )
            val background = construction.acquire({ BackgroundPass(gl) }, BackgroundPass::release)
            val sources = sourceAssets.requireSources()
            // Calls residentTileLookup on each lookup rather than once here, so every lookup goes
            // through the store the lambda returns at that moment.
            val tiles = ResidentTileSource { key -> residentTileLookup().lookup(key) }
            val surface: CompositorSurface = construction.acquire(
                {
                    // Only GLOBE gets the globe surface; every other projection gets the plane
                    // surface.
                    if (projection == CompositorProjection.GLOBE) {
                        // A globe session must have a globe schedule from tile planning; without
                        // one this throws and the construction unwinds.
                        GlobeCompositorSurface(
                            GlobeSurface(
                                gl = gl,
                                residentTiles = tiles,
                                source = sources.tileSource,
                                schedule = checkNotNull(tilePlanning.globeSchedule()),
                                textureCacheBudgetBytes = profile.globeTextureBudgetBytes,
                            ),
                        )
                    } else {
                        // The plane surface also takes the plan's fps; its terrain flag is read
                        // through quality, not copied from the profile.
                        PlaneCompositorSurface(
                            PlaneSurface(
                                gl = gl,
                                residentTiles = tiles,
                                source = sources.tileSource,
                                textureCacheBudgetBytes = profile.planeTextureBudgetBytes,
                                tileZoomBias = profile.tileZoomBias,
                                terrainEnabled = quality::terrainEnabled,
                            ).also { plane ->
                                val terrain = sources.terrain?.takeIf { profile.terrainEnabled }
                                // Terrain is set only when the sources carry terrain and the
                                // profile enables it; otherwise the surface gets null.
                                plane.setTerrain(
                                    terrain?.let {
                                        // The profile's exaggeration scale is applied to the
                                        // terrain source before it wraps the resident tiles.
                                        SurfaceTerrain(tiles, it.withExaggerationScale(profile.terrainExaggerationScale))
                                    },
                                )
                            },
                            plan.fps,
                        )
                    }
                },
                CompositorSurface::release,
            )
            // The trail, vehicle, effect and element passes all sample the ground through this
            // quality gate rather than straight from the surface.
            val ground = quality.gateTerrain(surface.ground)
            // A route config with no line style draws with a default LineStyle.
            val trail = construction.acquire(
                {
                    // Control points, segment breaks and leader dashing all come from the same
                    // route points.
                    TrailPass(
                        gl = gl,
                        lineStyle = animation.line_style ?: LineStyle(),
                        controlPoints = controlPoints(config.route_points),
                        segmentBreaks = segmentBreaks(config.route_points),
                        leaderIsDashed = leaderIsDashed(config.route_points),
                        projection = projectionName,
                        groundSampler = ground,
                    )
                },
                TrailPass::release,
            )
            // Cues are placed along the route by the plan's cumulative point distances; with no
            // cues the session has no avatar pass and the vehicle gets null.
            val avatarCues = buildAvatarCues(config.route_points, plan.cumulativePointDistances)
            val avatar = avatarCues.takeIf { it.isNotEmpty() }?.let { cues ->
                AvatarPass(gl, cues, plan.fps, avatarAssets.asAvatarResolver(), plan.totalRouteDistanceKm)
            }
            // The vehicle pass releases the avatar pass once it owns it.
            val avatarOwnership = avatar?.let { construction.own(it::release) }
            // The vehicle pass reads the trail's state and draws the avatar, if any.
            val vehicle = construction.acquire(
                {
                    VehiclePass(
                        gl = gl,
                        resolver = modelAssets.asVehicleResolver(),
                        trail = trail.state,
                        projection = projectionName,
                        viewport = viewport,
                        fps = plan.fps,
                        groundSampler = ground,
                        avatar = avatar,
                    )
                },
                VehiclePass::release,
            )
            // The live fields of the initial config are set once here; the updater's commit sets
            // them again on each committed update.
            applyLiveFields(animation, vehicle, avatar)
            // Disowned only after the vehicle pass was built and the live fields applied, so a
            // failure up to this point still releases the avatar through the scope.
            avatarOwnership?.let(construction::disown)
            // Convoys of the route's models are prewarmed into the vehicle pass before the first
            // frame.
            prewarmConvoys(vehicle, plan, routeModels)
            // An effect pass exists only when at least one route point names an effect.
            val effect = if (config.route_points.any { it.effect != null }) {
                EffectPass.create(
                    gl = gl,
                    routePoints = config.route_points,
                    resolver = effectAssets.asAssetResolver(),
                    fps = plan.fps,
                    viewport = viewport,
                    projection = projectionName,
                    heightfield = ground,
                ).also { construction.own(it::release) }
            } else {
                null
            }
            // Checks that the trail, the vehicle and the effect, when present, agree with the
            // surface's projection before the rest is built.
            requireProjectionCompatibility(projection, trail.projection, vehicle.projection, effect?.projection)
            // The overlay pass is optional; when built it is owned by the scope and prepared with
            // every state of the plan up front.
            val overlay = overlayAssets.createOverlayPass(animation, plan.fps, target.width, target.height)?.also {
                construction.own(it::release)
                it.prepare(plan.states)
            }
            // This quad is the compositor's core overlay quad; the tooltip hook below gets its
            // own.
            val overlayQuad = construction.acquire({ RgbaQuadPass(gl, target.width, target.height) }, RgbaQuadPass::release)
            // Each optional feature becomes a delegate bundling its passes with reset, release and
            // replay callbacks, so the compositor can treat map labels, elements, photo
            // annotations and tooltips alike; a feature whose assets are absent stays null.
            val features = construction.acquire(
                {
                    // The resident label passes hand their map labels and tooltips over to the
                    // feature products, which then own their release.
                    ResidentLabelPasses.create(labelAssets).transferToFeatureProducts { mapLabels, tooltips ->
                        CompositorFeatureProducts(
                            CompositorFeatureDelegates(
                                mapLabels = mapLabels?.let { labels ->
                                    val labelTarget = MapLabelGpuTarget(GlMapLabelGpuBackend(gl), target.width, target.height)
                                    // The map label hook takes the surface as well.
                                    val hook = MapLabelHookPass(labels, labelTarget, surface)
                                    CompositorFeatureDelegate(
                                        passes = listOf(hook),
                                        reset = hook::reset,
                                        release = hook::release,
                                        replay = hook::replay,
                                    )
                                },
                                element = elementAssets?.let { assets ->
                                    val pass = ElementPass.create(
                                        gl,
                                        assets.requirePreparedSelection(),
                                        isAtlas = projection == CompositorProjection.GLOBE,
                                        groundSampler = ground,
                                    )
                                    // The element pass's replay is its advance to the given frame.
                                    CompositorFeatureDelegate(
                                        passes = listOf(pass),
                                        reset = pass::reset,
                                        release = pass::release,
                                        replay = { frame -> pass.advance(frame) },
                                    )
                                },
                                annotations = photoAnnotationStore?.let { store ->
                                    val photos = PhotoAnnotationPass(
                                        plan,
                                        videoFrameSchedule,
                                        store,
                                        checkNotNull(videoFrameResidency),
                                        PhotoAnnotationGpuTarget(gl, target.width, target.height),
                                    )
                                    // A session with a photo annotation store must also have video
                                    // frame residency, checked above; the photo hook is the only
                                    // delegate with its own advance.
                                    val hook = PhotoAnnotationHookPass(photos)
                                    CompositorFeatureDelegate(
                                        passes = listOf(hook),
                                        reset = hook::reset,
                                        release = hook::release,
                                        advance = hook::advance,
                                        replay = hook::replay,
                                    )
                                },
                                tooltips = tooltips?.let { labels ->
                                    val quad = RgbaQuadPass(gl, target.width, target.height)
                                    // The tooltip hook draws through its own quad, and its release
                                    // frees hook and quad together.
                                    val hook = PlaceLabelHookPass(labels, quad)
                                    CompositorFeatureDelegate(
                                        passes = listOf(hook),
                                        reset = hook::reset,
                                        release = { hook.release(); quad.release() },
                                        replay = hook::replay,
                                    )
                                },
                            ),
                        )
                    }
                },
                CompositorFeatureProducts::release,
            )
            // Shadows are built only for Mercator with shadows enabled when the session opens;
            // stepping quality down later can only turn an existing shadow pass off.
            val shadow = if (profile.shadowsEnabled && projection == CompositorProjection.MERCATOR) {
                construction.acquire({ ShadowPass(gl) }, ShadowPass::release)
            } else {
                null
            }
            // The scene holds the passes the compositor draws each frame; the background, shadow
            // and quads go to the compositor directly.
            val scene = CompositorScene(
                surface = surface,
                trail = trail,
                vehicle = vehicle,
                effect = effect,
                overlay = overlay,
                featureProducts = features,
            )
            // A SURFACE target requires a presenter factory and fails without one; the presenter's
            // close is owned by the scope.
            val presenter = if (target.kind == RenderTargetKind.SURFACE) {
                checkNotNull(surfacePresenterFactory) { "surface targets need a surface presenter" }.create(gl, target)
                    .also { construction.own(it::close) }
            } else {
                null
            }
            // For surface targets the presentation is both the frame sink and what the session
            // compositor presents through; for any other target frames are read back into a
            // ReadbackFrameSink.
            val presentation = presenter?.let(::RequestedFramePresentation)
            val sink: CompositorFrameSink = presentation ?: ReadbackFrameSink(gl)
            // Holds what later highlight replacements need, including a factory for fresh draw
            // targets on this GL context.
            val highlightPreparer = SessionHighlightDelegatePreparer(
                plan = plan,
                routePoints = config.route_points,
                countryData = countryData,
                patternResolver = resolver,
                flagPatternAssets = highlightFlagPatterns,
                createTarget = { GlHighlightDrawTarget(gl) },
            )
            // Null until the frame compositor exists; the updater must be built first because the
            // compositor takes updater::update, so a nextFrameIndex call before the assignment
            // below would throw.
            var compositor: SceneFrameCompositor? = null
            // A committed update re-applies the live fields to vehicle and avatar, passes the new
            // distance to the overlay and hands the highlight update to the feature products.
            val updater = SessionPresentationUpdater(
                initialConfig = config,
                nextFrameIndex = { checkNotNull(compositor).nextFrameIndex() },
                highlightPreparer = highlightPreparer,
                commit = { updated, update ->
                    applyLiveFields(checkNotNull(updated.animation_state), vehicle, avatar)
                    overlay?.updateDistance(updated.animation_state?.distance)
                    features.updateHighlight(update)
                },
            )
            // The session's resident highlight assets hold the prepared scene of the initial config.
            countryHighlightAssets?.let { assets ->
                val group = createHighlightPassGroup(assets.requirePreparedScene()) { GlHighlightDrawTarget(gl) }
                // The initial highlight delegate is installed by replacement, the same way later
                // updates change it.
                features.updateHighlight(HighlightFeatureUpdate.Replace(highlightFeatureDelegate(group)))
            }
            // The camera of each frame is derived from its state, the viewport, the projection
            // name and the zoom offset of tile planning.
            val frameCompositor = SceneFrameCompositor(
                gl = gl,
                plan = plan,
                scene = scene,
                background = background,
                cameraOf = { state -> cameraFromState(state, viewport, projectionName, tilePlanning.cameraZoomOffset) },
                framebuffers = framebuffers,
                sink = sink,
                coreOverlayQuad = overlayQuad,
                shadow = shadow,
                shadowsEnabled = quality::shadowsEnabled,
                annotationAnchors = annotationProjectionAnchors(
                    labelAssets.preparedTooltipRasters(),
                    videoFrameSchedule.photoTimeline.entriesByIndex.values,
                ),
                updatePresentation = updater::update,
            )
            compositor = frameCompositor
            // Plane surfaces warm the textures of the opening range at once, then resident
            // textures, then get an ordered prewarmer; globe surfaces get one ordered by the globe
            // schedule; any other surface gets an empty prewarmer whose callback returns false.
            val prewarmer = when (surface) {
                is PlaneCompositorSurface -> {
                    // Maps the raster tile requirements of a frame range to their tile keys; used
                    // for the initial prewarm and the resident prewarm.
                    val rasterKeys = { frames: FrameRange ->
                        tilePlanning.requirements(frames, TileKind.RASTER).map { it.requirement.key }
                    }
                    prewarmInitialPlaneSurface(
                        plan, range, profile, target.kind, projectionName, sources.tileSource, rasterKeys,
                        surface.surface::prewarmTextures,
                    )
                    prewarmResidentPlaneTextures(
                        profile, target.kind, projectionName, rasterKeys(range), sources.tileSource,
                        surface.surface::prewarmTextures,
                    )
                    SurfaceTexturePrewarmer(
                        planeSurfaceTexturePrewarmOrder(
                            plan, viewport, projectionName, sources.tileSource, profile.tileZoomBias,
                            tilePlanning.cameraZoomOffset,
                        ),
                        surface.surface::prewarmTextureIfMissing,
                    )
                }
                is GlobeCompositorSurface -> SurfaceTexturePrewarmer(
                    globeSurfaceTexturePrewarmOrder(checkNotNull(tilePlanning.globeSchedule())),
                    surface.surface::prewarmTextureIfMissing,
                )
                else -> SurfaceTexturePrewarmer(emptyList()) { false }
            }
            // Reached only when every step above succeeded; from here the session compositor
            // carries the release of the context and of what it was given.
            construction.commit()
            return ProductionSessionCompositor(
                compositor = frameCompositor,
                targetKind = target.kind,
                presentation = presentation,
                presenter = presenter,
                prepareFrameSlack = prewarmer::prepareNext,
                stepDownPreviewQuality = quality::stepDown,
                releaseContext = context::release,
            )
        } catch (failure: Throwable) {
            // Unwinds what was built unless a failed acquire already did.
            runCatching { construction.protect<Unit> { throw failure } }
            // runCatching swallows anything the unwinding throws, including the failure rethrown
            // by protect itself, so callers see the original failure.
            throw failure
        }
    }
}

/**
 * Hands the live-session fields of [animation] that the vehicles and avatars draw to their passes:
 * once when the session opens and again on each committed presentation update.
 */
private fun applyLiveFields(animation: AnimationState, vehicle: VehiclePass, avatar: AvatarPass?) {
    // Float settings of the animation state become the Doubles the vehicle pass holds.
    vehicle.modelSize = animation.model_size.toDouble()
    vehicle.smootheningFactor = animation.smoothening_factor.toDouble()
    vehicle.modelScaleMultipliers = animation.model_scale_multipliers
    // The avatar scale goes through compatibleAvatarScale before it reaches the avatar; without an
    // avatar pass nothing is set.
    avatar?.scale = compatibleAvatarScale(animation.avatar_scale.toDouble())
}
