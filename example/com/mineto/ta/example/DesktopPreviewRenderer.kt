/*
 * Runs the desktop live preview: each request is compiled into a generation, and a
 * PreviewSessionDriver plays its plan in a loop on one renderer thread. submit either restarts the
 * run or, when only live fields changed, sends a presentation update to the open session. Any
 * update that isn't committed falls back to a restart. restart chains jobs so that each new run
 * first cancels and joins the previous one, so at most one session is open. The file also holds
 * the fixed preview sizes, the threads, the generation factory with its two quality rungs, and the
 * readback presenter that turns each framebuffer into a Compose image.
 */
package com.mineto.ta.example

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.preview.playback.PreviewDriveResult
import com.mineto.ta.shared.preview.playback.PreviewPlaybackControls
import com.mineto.ta.shared.preview.playback.PreviewSessionDriver
import com.mineto.ta.shared.preview.ports.PreviewRendererPort
import com.mineto.ta.shared.preview.ports.PreviewRendererRequest
import com.mineto.ta.shared.preview.session.CompiledPreviewGeneration
import com.mineto.ta.shared.preview.session.CompiledPreviewQualityRung
import com.mineto.ta.shared.preview.session.PreviewContentRequest
import com.mineto.ta.shared.preview.session.PreviewControllerRuntime
import com.mineto.ta.shared.preview.session.PreviewGenerationFactory
import com.mineto.ta.shared.preview.session.PreviewQualityGovernor
import com.mineto.ta.shared.preview.session.PreviewRenderTarget
import com.mineto.ta.shared.preview.session.PreviewSessionRequest
import com.mineto.ta.shared.preview.session.compilePreviewPlan
import com.mineto.ta.shared.preview.session.previewExportConfig
import com.mineto.ta.shared.preview.session.previewSceneSpec
import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewRendererPhase
import com.mineto.ta.shared.preview.state.previewAnimationStateChanges
import com.mineto.ta.shared.render.assets.AssetResolver
import com.mineto.ta.shared.render.gl.GlFramebuffer
import com.mineto.ta.shared.render.gl.RenderTarget
import com.mineto.ta.shared.render.gl.RenderTargetKind
import com.mineto.ta.shared.render.overlay.OverlayPresentationMetadata
import com.mineto.ta.shared.render.session.RenderPresentationUpdate
import com.mineto.ta.shared.render.session.RenderPresentationUpdateOutcome
import com.mineto.ta.shared.render.session.RenderViewport
import com.mineto.ta.shared.render.session.RenderSession
import com.mineto.ta.shared.render.session.Renderer
import com.mineto.ta.shared.render.session.SceneSpec
import com.mineto.ta.shared.render.session.SessionSurfacePresenter
import com.mineto.ta.shared.render.session.SessionSurfacePresenterFactory
import com.mineto.tada.host.TadaSceneHost
import com.obtarix.routemap.AspectRatio
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.swing.Swing
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlin.coroutines.coroutineContext
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.Image
import org.jetbrains.skia.ImageInfo
import java.util.concurrent.Executors

/**
 * The desktop host's live preview: a [PreviewRendererPort] that compiles each request through
 * [factory] and drives [PreviewSessionDriver] over the session of the current quality rung, stepping
 * down a rung when [PreviewQualityGovernor] asks. The renderer's events reach the store through
 * [onAction] on the callback thread; the frames themselves are put into [frames] by the session's
 * presenter ([ReadbackPresenterFactory]).
 */
class DesktopPreviewRenderer(
    private val factory: PreviewGenerationFactory,
    private val runtime: PreviewControllerRuntime,
    private val playback: PreviewPlaybackControls,
    private val onAction: (PreviewAction) -> Unit,
) : PreviewRendererPort {
    /**
     * SupervisorJob keeps one failed run from cancelling the scope. Every launch runs on the
     * runtime's single renderer thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + runtime.dispatcher)
    /**
     * A StateFlow, so the driver can observe it and run can suspend until the cover is hidden.
     */
    private val coverShowing = MutableStateFlow(false)
    /**
     * Volatile because it is written by submit and clear and read on the renderer thread inside
     * run.
     */
    @Volatile private var request: PreviewRendererRequest? = null
    private var job: Job? = null
    private var paused = false
    /**
     * Published by run and read by the update coroutines launched in submit. It is null while no
     * session is open.
     */
    @Volatile private var open: OpenSession? = null
    /**
     * Counts live updates; three live submits in a row send revisions 1, 2 and 3.
     */
    private var revision = 0L

    /** The running job's generation, session and driver once the session is open. */
    private class OpenSession(val generation: CompiledPreviewGeneration, val session: RenderSession, val driver: PreviewSessionDriver)

    override fun submit(request: PreviewRendererRequest) {
        /**
         * Null on the first request, which always restarts.
         */
        val changes = this.request?.let { previewAnimationStateChanges(it.content.animationState, request.content.animationState) }
        this.request = request
        /**
         * While paused only the newest request is kept; resume runs it.
         */
        if (paused) return
        /**
         * A live update is tried only when there is a previous request, a live change, and no need
         * for a rebuild. Every other submit restarts.
         */
        if (changes == null || !changes.hasLiveSessionChange || changes.requiresSessionRebuild) return restart()
        // Live fields alone go to the open session, which restarts when it can't take them.
        val update = ++revision
        scope.launch {
            // With no open session the outcome is null and the submit falls back to a restart.
            val current = open
            // Any failure from compiling or applying the update counts as not committed.
            val outcome = runCatching {
                current?.session?.updatePresentation(current.generation.compilePresentationUpdate(request.content, update))
            }.getOrNull()
            if (outcome is RenderPresentationUpdateOutcome.Committed) {
                current?.driver?.updatePlaybackSpeed(request.content.animationState.playback_speed)
            } else {
                // Checked on the callback thread when it runs, because pause may come in between.
                runtime.postToCallbacks { if (!paused) restart() }
            }
        }
    }

    override fun setCoverShowing(showing: Boolean) {
        coverShowing.value = showing
    }

    /**
     * Cancelling makes run's finally block close the session. job keeps the cancelled job, so the
     * next restart still joins it.
     */
    override fun pause() {
        paused = true
        job?.cancel()
    }

    /**
     * Does nothing after clear, because restart needs a request.
     */
    override fun resume() {
        paused = false
        restart()
    }

    override fun clear(reason: String) {
        // With no request left, a later resume or restart starts nothing.
        request = null
        job?.cancel()
        post(PreviewAction.RendererPhaseChanged(PreviewRendererPhase.WAITING_FOR_SURFACE))
    }

    override suspend fun close() {
        // Every started job, an older one still closing its session included, ends on the
        // renderer's thread before that thread is shut down.
        scope.coroutineContext.job.cancelAndJoin()
        // Closed only after every job has ended, so no run can still be compiling.
        factory.close()
        runtime.close()
    }

    /**
     * Every renderer event reaches onAction on the callback thread, which is the Swing thread in
     * DesktopPreviewRuntime.
     */
    private fun post(action: PreviewAction) = runtime.postToCallbacks { onAction(action) }

    private fun restart() {
        val current = request ?: return
        val previous = job
        // job is replaced at once, so a second restart chains onto this one and only the newest
        // request runs.
        job = scope.launch {
            // The previous run's session is closed before this run opens one.
            previous?.cancelAndJoin()
            run(current)
        }
    }

    private suspend fun run(current: PreviewRendererRequest) {
        post(PreviewAction.RendererPhaseChanged(PreviewRendererPhase.INITIALIZING))
        // Kept outside the try so that finally can close whichever session is open when the run
        // ends.
        var session: RenderSession? = null
        try {
            val target = DesktopPreviewTarget.forAspect(current.content.animationState.aspect_ratio)
            val generation = factory.compile(
                PreviewSessionRequest(current.content, target, coverShowing.value, current.showCoverOnFirstReady),
            )
            // Rung 0 is the full-rate session and rung 1 skips frames.
            var rungIndex = 0
            var live = generation.qualityRungs[rungIndex].openFreshSession()
            session = live
            var driver = PreviewSessionDriver()
            // Published so that submit can send live updates to this session.
            open = OpenSession(generation, live, driver)
            val governor = PreviewQualityGovernor()
            // READY is posted at each prepare, but RendererFirstReady only once per run.
            var firstReady = true
            var stepDown = false
            // Holds the last metadata that was posted, so a frame with unchanged metadata posts
            // nothing.
            var metadata: OverlayPresentationMetadata? = null
            while (coroutineContext.isActive) {
                // Uses the latest request's speed, or the run's own request after a clear has
                // nulled it.
                val result = driver.run(
                    session = live,
                    plan = generation.plan,
                    frameSkipLevel = generation.qualityRungs[rungIndex].frameSkipLevel,
                    playbackSpeed = (request ?: current).content.animationState.playback_speed,
                    isCoverShowing = coverShowing,
                    playbackControls = playback,
                    shouldContinue = { generation.isTargetValid() },
                    onPrepared = {
                        post(PreviewAction.RendererPhaseChanged(PreviewRendererPhase.READY))
                        if (firstReady) post(PreviewAction.RendererFirstReady)
                        firstReady = false
                    },
                    onBuffering = { buffering ->
                        post(PreviewAction.RendererPhaseChanged(if (buffering) PreviewRendererPhase.BUFFERING else PreviewRendererPhase.READY))
                    },
                    onFrameMeasured = { sample ->
                        governor.record(sample)
                        governor.consumeStepDownRequest()
                    },
                    // A session that can't step down in place is replaced by the next rung's.
                    onRuntimeQualityStep = { applied -> if (!applied) stepDown = true },
                    onPresented = { presented ->
                        if (presented.metadata != metadata) {
                            metadata = presented.metadata
                            post(PreviewAction.RendererMetadataChanged(presented.metadata))
                        }
                        // A live change queued on this thread goes in before the next frame.
                        yield()
                    },
                )
                // COMPLETED and COVER_RESET play the plan again from the loop's top. INTERRUPTED
                // ends the run.
                when (result) {
                    PreviewDriveResult.COMPLETED -> post(PreviewAction.RendererLoopCompleted)
                    // Returns at once if the cover is already hidden.
                    PreviewDriveResult.COVER_RESET -> coverShowing.first { !it }
                    PreviewDriveResult.INTERRUPTED -> break
                }
                // With two rungs there is at most one step down per run. On the last rung the flag
                // is ignored.
                if (stepDown && rungIndex + 1 < generation.qualityRungs.size) {
                    // The next rung's fresh session would drop the live changes made since this
                    // generation was compiled: start over from the latest request instead.
                    if (request !== current) {
                        // The new job cancels and joins this one, and this run's finally closes
                        // its session.
                        runtime.postToCallbacks { if (!paused) restart() }
                        break
                    }
                    stepDown = false
                    rungIndex++
                    live.close()
                    live = generation.qualityRungs[rungIndex].openFreshSession()
                    // Updated so that finally closes the replacement session.
                    session = live
                    driver = PreviewSessionDriver()
                    open = OpenSession(generation, live, driver)
                }
            }
        } catch (cancelled: CancellationException) {
            // Rethrown so that cancelAndJoin sees this run end as cancelled, not as failed.
            throw cancelled
        } catch (failure: Throwable) {
            // A failure ends the run and is reported as its message, or as the class name when
            // there is no message.
            post(PreviewAction.RendererFailed(failure.message ?: failure::class.simpleName.orEmpty()))
        } finally {
            // Cleared first, so a live update launched from now on finds no session and restarts.
            open = null
            // Usually reached while cancelled, so NonCancellable lets the suspending close finish.
            withContext(NonCancellable) { session?.close() }
        }
    }
}

/** The preview's offscreen size: 640 px on the long side, in the animation's aspect ratio. */
data class DesktopPreviewTarget(
    override val physicalWidth: Int,
    override val physicalHeight: Int,
) : PreviewRenderTarget {
    /**
     * The data class instance itself serves as identity, so two targets of the same size are
     * equal.
     */
    override val identity: Any get() = this
    /**
     * A density of 1 means logical and physical pixels are the same.
     */
    override val displayDensity: Float get() = 1f
    override val isValid: Boolean get() = true

    companion object {
        fun forAspect(aspectRatio: AspectRatio): DesktopPreviewTarget = when (aspectRatio) {
            // The square ratio uses 480 by 480.
            AspectRatio.RATIO_1_1 -> DesktopPreviewTarget(480, 480)
            AspectRatio.RATIO_9_16 -> DesktopPreviewTarget(360, 640)
            AspectRatio.RATIO_16_9 -> DesktopPreviewTarget(640, 360)
        }
    }
}

/** Renderer work on one thread of its own; callbacks on the Swing event thread. */
class DesktopPreviewRuntime : PreviewControllerRuntime {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "preview-renderer").apply { isDaemon = true } }
    override val dispatcher: CoroutineDispatcher = executor.asCoroutineDispatcher()
    override fun postToCallbacks(block: () -> Unit) = javax.swing.SwingUtilities.invokeLater(block)
    /**
     * Suspends until block has run on the Swing thread.
     */
    override suspend fun awaitCallbacks(block: () -> Unit) = withContext(Dispatchers.Swing) { block() }
    /**
     * Shuts the executor down without waiting. The renderer's close has already joined every job
     * before this call.
     */
    override suspend fun close() = executor.shutdown()
}

/**
 * Compiles preview requests into plans and scenes for the renderer: the scene's assets are the
 * bundled ones of [sceneHost] and the models of [assetResolver] (the catalogue); each rung opens a
 * surface session presented by [presenter], full size first, then every second frame.
 */
class DesktopPreviewGenerationFactory(
    private val sceneHost: TadaSceneHost,
    private val assetResolver: AssetResolver,
    private val presenter: SessionSurfacePresenterFactory,
) : PreviewGenerationFactory {
    override suspend fun compile(request: PreviewSessionRequest): CompiledPreviewGeneration {
        val target = request.target
        // Computed once and shared by both rungs; each rung only opens a new session over it.
        val (plan, spec) = previewPlanAndScene(sceneHost, assetResolver, request.content, target)
        val renderTarget = RenderTarget(target.physicalWidth, target.physicalHeight, RenderTargetKind.SURFACE, samples = 0)
        // skip 1 presents every frame and skip 2 every second frame.
        fun rung(name: String, skip: Int) = CompiledPreviewQualityRung(name, skip) {
            Renderer.openSession(plan, spec, sceneHost.profile(), renderTarget, null, presenter)
        }
        return CompiledPreviewGeneration(
            plan = plan,
            isTargetValid = { target.isValid },
            qualityRungs = listOf(rung("full", 1), rung("half", 2)),
            compilePresentationUpdate = { content, revision ->
                RenderPresentationUpdate(revision, previewExportConfig(content))
            },
        )
    }
}

/**
 * The plan and scene of [content] framed for [target]: the bundled assets of [sceneHost] and the
 * models of [assetResolver]; a [styleDocument] is the map style's bytes, read in place of its URL's.
 */
fun previewPlanAndScene(
    sceneHost: TadaSceneHost,
    assetResolver: AssetResolver,
    content: PreviewContentRequest,
    target: PreviewRenderTarget,
    styleDocument: ByteArray? = null,
): Pair<FramePlan, SceneSpec> {
    // One config serves both the asset lookup and the scene spec, so the two agree.
    val config = previewExportConfig(content)
    // Only the assets of the host's scene spec are kept; previewSceneSpec builds the scene itself.
    val assets = sceneHost.sceneSpec(config, RenderViewport(target.physicalWidth, target.physicalHeight), assetResolver, styleDocument).assets
    return compilePreviewPlan(content, target) to previewSceneSpec(content, config, assets, target)
}

/** Reads each presented framebuffer back and publishes it as the frame to show. */
class ReadbackPresenterFactory(private val frames: MutableStateFlow<ImageBitmap?>) : SessionSurfacePresenterFactory {
    override fun create(gl: com.mineto.ta.shared.render.gl.Gl, target: RenderTarget): SessionSurfacePresenter =
        object : SessionSurfacePresenter {
            // Reads the pixels back on each present, which runs on the render thread. Collectors
            // of the StateFlow see only the newest frame.
            override fun present(framebuffer: GlFramebuffer, presentationTimeNanos: Long?) {
                frames.value = rgbaImage(gl.readPixels(framebuffer), framebuffer.width, framebuffer.height)
            }

            // Owns no resources, so closing does nothing.
            override fun close() = Unit
        }
}

/**
 * Rows are width × 4 bytes, packed tight with unpremultiplied alpha. A 640 × 360 frame needs
 * 921,600 bytes.
 */
fun rgbaImage(rgba: ByteArray, width: Int, height: Int): ImageBitmap =
    Image.makeRaster(ImageInfo(width, height, ColorType.RGBA_8888, ColorAlphaType.UNPREMUL), rgba, width * 4)
        .toComposeImageBitmap()
