/*
 * Drives a session's rendering against its frame plan. The counter next marks the first frame not
 * yet stepped. render and alignReplayTo move it forward through replayTo, which advances trail,
 * vehicles, effect, overlay and features without drawing. A drawn frame then runs the pass program
 * through an Operations instance, is resolved, and goes to the sink. Moving backwards needs
 * resetReplayState, which resets every participant and sets next to 0. Frames without a camera
 * state reuse the last camera, and close releases everything through one releaser.
 */
package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.plan.CameraState
import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.render.compositor.background.BackgroundPass
import com.mineto.ta.shared.render.gl.Gl
import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.tiles.globeMvp
import com.mineto.ta.shared.render.math.worldPerPx
import com.mineto.ta.shared.render.overlay.OverlayPresentationMetadata
import com.mineto.ta.shared.render.runBestEffortCleanup
import com.mineto.ta.shared.render.session.SessionFrameCompositor
import com.mineto.ta.shared.render.world.shadow.ShadowPass
import com.mineto.ta.shared.render.world.vehicle.VehicleFrameDraws
import com.mineto.ta.shared.render.world.vehicle.vehicleScale
import com.obtarix.routemap.ipc.ExportConfig

/**
 * Composes a session's frames in plan order on the GL thread. Rendering frame i first replays
 * the frames between the last rendered one and i (their state advances, nothing is drawn), then
 * draws i pass by pass through [drawCompositorFrame], resolves it and hands it to the [sink].
 */
internal class SceneFrameCompositor(
    private val gl: Gl,
    private val plan: FramePlan,
    private val scene: CompositorScene,
    private val background: BackgroundPass,
    private val cameraOf: (CameraState) -> Camera,
    private val framebuffers: CompositorFramebuffers,
    private val sink: CompositorFrameSink,
    private val coreOverlayQuad: RgbaQuadPass?,
    private val shadow: ShadowPass? = null,
    private val shadowsEnabled: () -> Boolean = { true },
    private val annotationAnchors: AnnotationProjectionAnchors = AnnotationProjectionAnchors.EMPTY,
    private val updatePresentation: suspend (ExportConfig) -> String? = { "this session has no presentation updater" },
    private val releaseExtras: () -> Unit = {},
) : SessionFrameCompositor {
    // Fixed for the compositor's lifetime by the scene's surface.
    private val projection = scene.surface.projection
    private val projectionName = if (projection == CompositorProjection.GLOBE) "globe" else "mercator"
    // One dispatcher applies every pass's state directly to gl.
    private val dispatcher = PassDispatcher(projection, TargetPassStateApplier(gl.asPassStateTarget()))
    private val visibility = VehicleVisibilityBoundary(scene.vehicleVisibleAtFrame)
    // Every frame below this index has been replayed or rendered.
    private var next = 0
    // Frames before the first camera state take that first camera, as the tile plan does.
    private val firstCamera: Camera? = plan.states.firstNotNullOfOrNull { it.camera }?.let(cameraOf)
    // Frames without their own camera state reuse the last camera read. A reset puts it back to
    // the first camera of the plan.
    private var lastCamera: Camera? = firstCamera
    private var metadata = OverlayPresentationMetadata()
    // The hooks entry releases the registered hooks and the features together, attempting both
    // even if one fails and then throwing the collected failure.
    private val releaser = CompositorResourceReleaser(
        replayCache = releaseExtras,
        hooks = {
            runBestEffortCleanup(listOf(scene.hooks::release, scene.features::release))?.let { throw it }
        },
        coreOverlay = { scene.overlay?.release(); coreOverlayQuad?.release() },
        effects = { scene.effect?.release() },
        vehicles = scene.vehicle::release,
        trail = scene.trail::release,
        shadow = { shadow?.release() },
        surface = scene.surface::release,
        background = background::release,
        rgbaQuad = {},
        resolvedFramebuffer = framebuffers::releaseResolved,
        drawFramebuffer = framebuffers::releaseDraw,
        finishGl = gl::finish,
    )
    // Maps each reset participant to the state it owns; the hooks participant clears both the
    // registered hooks and the features.
    private val resetProgram = CompositorResetProgram { participant ->
        when (participant) {
            CompositorResetParticipant.CAMERA -> lastCamera = firstCamera
            CompositorResetParticipant.TRAIL -> scene.trail.reset()
            CompositorResetParticipant.VEHICLE_AND_AVATAR -> scene.vehicle.resetReplayState()
            CompositorResetParticipant.EFFECT -> scene.effect?.reset()
            CompositorResetParticipant.HOOKS -> {
                scene.hooks.reset()
                scene.features.reset()
            }
            CompositorResetParticipant.CORE_OVERLAY -> scene.overlay?.reset()
        }
    }

    // With next 3 and frameIndex 7 this gives 3 until 7, that is frames 3 to 6. It returns null
    // when frameIndex is at or below next.
    override fun requiredFrameIndices(frameIndex: Int): IntRange? =
        if (frameIndex > next) next until frameIndex else null

    override fun nextFrameIndex(): Int = next

    override suspend fun render(frameIndex: Int): ByteArray? {
        // Rendering only moves forward inside the plan. With next 5, render(4) fails until
        // resetReplayState.
        require(frameIndex in next until plan.states.size) {
            "frame $frameIndex cannot be rendered: replay stands at frame $next"
        }
        replayTo(frameIndex)
        val frame = frame(frameIndex)
        // The trail advances for the drawn frame here, as replayTo does for skipped frames.
        // Vehicles and the effect advance inside the pass program instead.
        scene.trail.advance(frame)
        drawCompositorFrame(Operations(frame), dispatcher)
        // Resolving must follow the drawing so that resolved holds this frame before the sink
        // reads it.
        framebuffers.resolve()
        // next moves past the frame before the sink is called, so the frame counts as rendered
        // even if the sink throws.
        next = frameIndex + 1
        return sink.onFrameResolved(framebuffers.resolved, CompositorFrameDelivery.REQUESTED)
    }

    override fun presentationMetadata(): OverlayPresentationMetadata = metadata

    override suspend fun alignReplayTo(nextFrameIndex: Int) {
        // Unlike render, the target may equal next (nothing to step) or the plan size (step to the
        // end, drawing nothing).
        require(nextFrameIndex in next..plan.states.size) {
            "cannot align replay from frame $next to $nextFrameIndex"
        }
        replayTo(nextFrameIndex)
    }

    // The default updater returns its fixed message for every config.
    override suspend fun updatePresentation(config: ExportConfig): String? = updatePresentation.invoke(config)

    override fun advance(pastFrameIndex: Int) {
        scene.features.advance(pastFrameIndex)
    }

    override fun resetReplayState() {
        // Every participant is reset before next goes to 0, so the next render replays from frame
        // 0 with fresh state.
        resetProgram.reset()
        next = 0
    }

    override fun close() = releaser.release()

    /** Steps every frame before [frameIndex] that was not rendered yet. */
    private suspend fun replayTo(frameIndex: Int) {
        // Each stepped frame advances the same state a drawn frame would, in the order trail,
        // vehicles, effect, overlay, features, but issues no pass.
        while (next < frameIndex) {
            val frame = frame(next, drawn = false)
            scene.trail.advance(frame)
            // lastCamera starts at the plan's first camera, so vehicle and effect steps are
            // skipped only when the plan has no camera state at all.
            frame.camera?.let { scene.vehicle.prepare(frame) }
            frame.camera?.let { camera -> advanceEffect(frame, camera) }
            // next equals frame.frameIndex here.
            scene.overlay?.replay(next, frame.state)
            scene.features.replay(frame)
            next++
        }
    }

    /** The input of frame [frameIndex]; only a [drawn] frame projects the annotation anchors. */
    private suspend fun frame(frameIndex: Int, drawn: Boolean = true): CompositorFrame {
        // Reading a camera state updates lastCamera, so frames must be visited in order for
        // carried cameras to be right; replayTo guarantees this.
        val state = plan.states[frameIndex]
        state.camera?.let { lastCamera = cameraOf(it) }
        val camera = lastCamera
        // Without a camera, the scale, view-projection, vehicle scale and annotation projector all
        // stay null.
        val perPx = camera?.let { worldPerPx(it, projectionName) }
        // The globe draws its content with globeMvp; the plane uses the camera's own
        // view-projection.
        return CompositorFrame(
            frameIndex = frameIndex,
            state = state,
            camera = camera,
            projection = projection,
            worldPerPx = perPx,
            contentViewProjection = camera?.let { if (projection == CompositorProjection.GLOBE) globeMvp(it) else it.viewProj() },
            // On-model effects take the vehicles' scale.
            vehicleScaleWorld = perPx?.let { vehicleScale(scene.vehicle.modelSize, checkNotNull(camera).viewport.second, it) },
            annotationProjector = camera?.takeIf { drawn }?.let { scene.surface.annotationProjector(it, annotationAnchors) },
        )
    }

    private fun advanceEffect(frame: CompositorFrame, camera: Camera) {
        // Nothing happens without an effect. worldPerPx is non-null because the callers pass a
        // camera.
        scene.effect?.advance(
            frameIndex = frame.frameIndex,
            state = frame.state,
            camera = camera,
            trailState = scene.trail.state,
            worldPerPx = checkNotNull(frame.worldPerPx),
            vehicleScaleWorld = frame.vehicleScaleWorld,
        )
    }

    /** The passes of one drawn frame. */
    private inner class Operations(private val frame: CompositorFrame) : CompositorFrameOperations {
        private val camera: Camera? = frame.camera
        /**
         * Set by prepareVehiclePlacements; until then the vehicle, avatar and shadow steps get no
         * vehicles.
         */
        private var vehicles: VehicleFrameDraws? = null
        /**
         * Set by prepareCoreOverlay for the CORE_OVERLAY draw that follows it.
         */
        private var overlayRgba: ByteArray? = null

        override val cameraPresent: Boolean get() = camera != null
        override val effectPresent: Boolean get() = scene.effect != null

        override fun prepareShadow(): Boolean {
            // Without a shadow pass, or with shadows turned off, both shadow passes are skipped.
            val pass = shadow?.takeIf { shadowsEnabled() } ?: return false
            // Only a plane surface supplies a receiver frame; on the globe the receiver is null.
            val receiver = (scene.surface as? PlaneCompositorSurface)?.surface?.shadowReceiverFrame()
            return pass.prepare(vehicles?.vehicles.orEmpty(), receiver)
        }

        override fun prepareCoreOverlay(): Boolean {
            val rgba = scene.overlay?.frameRgba(frame.frameIndex, frame.state)
            // Metadata is replaced on every drawn frame and falls back to empty when there is no
            // overlay frame.
            metadata = rgba?.presentationMetadata ?: OverlayPresentationMetadata()
            overlayRgba = rgba?.bytes
            // The pass runs only when there are both bytes and a quad to draw them.
            return overlayRgba != null && coreOverlayQuad != null
        }

        override suspend fun drawHooks(point: HookPoint, dispatcher: PassDispatcher) {
            // Scene hooks come first, so for each pass the registered hooks draw before the
            // feature hooks.
            val hooks = listOf(scene.hooks, scene.features.hooks())
            for (pass in point.passes) {
                val passHooks = hooks.flatMap { it.passesFor(pass) }
                // A pass with no hooks is skipped entirely, so its state is never applied.
                if (passHooks.isEmpty()) continue
                dispatcher.draw(pass) { passHooks.forEach { it.draw(frame) } }
            }
        }

        override suspend fun draw(pass: CompositorPass) {
            when (pass) {
                CompositorPass.CLEAR -> {
                    // The clear binds the draw framebuffer, so every later pass of the frame
                    // targets it.
                    gl.bindFramebuffer(framebuffers.draw)
                    gl.clear(0f, 0f, 0f, 1f)
                }
                CompositorPass.MERCATOR_GRADIENT -> {
                    // Either colour may be null; the base surface returns both as null.
                    val (north, south) = scene.surface.edgeColors()
                    background.drawMercator(north, south)
                }
                // The camera checks hold because these passes run only inside the program's camera
                // block.
                CompositorPass.GLOBE_SKY -> background.drawSky(checkNotNull(camera))
                CompositorPass.GLOBE_STARS -> background.drawStars(checkNotNull(camera))
                CompositorPass.GLOBE_ATMOSPHERE -> background.drawAtmosphere(checkNotNull(camera))
                CompositorPass.PLANE_SURFACE, CompositorPass.GLOBE_SURFACE -> scene.surface.draw(frame)
                CompositorPass.TRAIL_RIBBON -> scene.trail.drawRibbon(frame)
                CompositorPass.TRAIL_MARKERS -> scene.trail.drawMarkers(frame)
                // If placements were never prepared, the vehicle and avatar passes draw nothing.
                CompositorPass.VEHICLE -> vehicles?.let { scene.vehicle.draw(it, frame, blend = false) }
                CompositorPass.VEHICLE_BLEND -> vehicles?.let { scene.vehicle.draw(it, frame, blend = true) }
                CompositorPass.AVATARS -> vehicles?.let { scene.vehicle.drawAvatars(it, frame) }
                CompositorPass.EFFECTS_OPAQUE ->
                    scene.effect?.drawOpaqueEntries(checkNotNull(frame.contentViewProjection), modelFrontFace(projection))
                CompositorPass.EFFECTS_TRANSLUCENT ->
                    scene.effect?.drawTranslucentEntries(checkNotNull(frame.contentViewProjection), modelFrontFace(projection))
                // The depth pass is handed the frame's draw framebuffer.
                CompositorPass.SHADOW_DEPTH -> shadow?.drawDepth(framebuffers.draw)
                CompositorPass.SHADOW_APPLY -> shadow?.drawApply(checkNotNull(frame.contentViewProjection))
                CompositorPass.CORE_OVERLAY -> coreOverlayQuad?.draw(overlayRgba)
                // Hook passes are drawn through drawHooks.
                else -> Unit
            }
        }

        override suspend fun prepareVehiclePlacements() {
            // Both the vehicles and the avatar planes pass through the visibility boundary for
            // this frame index before drawing.
            val prepared = scene.vehicle.prepare(frame)
            vehicles = VehicleFrameDraws(
                visibility.vehiclesForDraw(frame.frameIndex, prepared.vehicles),
                visibility.vehiclesForDraw(frame.frameIndex, prepared.avatarPlanes),
            )
        }

        override suspend fun advanceEffect() {
            // Without a camera the effect does not advance.
            camera?.let { advanceEffect(frame, it) }
        }
    }
}
