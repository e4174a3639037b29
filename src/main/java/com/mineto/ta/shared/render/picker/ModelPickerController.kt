package com.mineto.ta.shared.render.picker

import com.mineto.ta.shared.render.session.FrameRange
import com.mineto.ta.shared.render.session.RenderOutput
import com.obtarix.routemap.ThreeDModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * Drives the model picker: [start] builds the picker scene of a [ModelPickerGenerationRequest],
 * opens its render session through the request and renders its frames at MODEL_PICKER_FPS on the
 * runtime's dispatcher, handing each frame to [onFrame] on the main side. The dispatcher must be
 * one thread, since the session's GL context lives on it. [drag] turns the model, [selectModel]
 * swaps it: a resident candidate within the running session, any other model in a new session
 * that keeps the shown model as its second candidate. Every start makes the earlier generation
 * stale: its frames are dropped and its session closed. Failures reach [onFailure] on the main
 * side.
 */
internal class ModelPickerController(
    private val runtime: ModelPickerControllerRuntime,
    private val onFrame: (RenderOutput) -> Unit,
    private val onFailure: (Throwable) -> Unit = {},
) {
    private val gate = ModelPickerGenerationGate()
    private val scope = CoroutineScope(
        SupervisorJob() + runtime.dispatcher + CoroutineExceptionHandler { _, failure -> report(failure) },
    )
    private var job: Job? = null

    /** The running generation's plan; read and written on the dispatcher only. */
    private var plan: MutableModelPickerPlan? = null

    /** The request of the latest start; a reselection outside the candidates starts from it. */
    @Volatile
    private var request: ModelPickerGenerationRequest? = null

    fun start(request: ModelPickerGenerationRequest) {
        this.request = request
        val token = gate.next()
        val previous = job
        job = scope.launch {
            previous?.cancelAndJoin()
            // A new generation keeps the yaw the user dragged to.
            val yaw = plan?.requestedYaw ?: 0f
            plan = null
            run(token, request, yaw)
        }
    }

    /** Turns the model by [dragPx] of a view [viewWidthPx] wide: one view width is a full turn. */
    fun drag(dragPx: Float, viewWidthPx: Float) {
        scope.launch { plan?.queueDrag(dragPx, viewWidthPx) }
    }

    fun selectModel(model: ThreeDModel) {
        val current = request ?: return
        scope.launch {
            val live = plan
            if (live != null && live.queueModelSelection(model)) return@launch
            val shown = live?.requestedModel ?: current.model
            val candidates = ModelPickerCandidateClosure.rolling(model, shown).models
            runtime.postMain {
                // A start since this selection was queued wins over it.
                if (request === current) {
                    start(current.copy(model = model, residentCandidates = candidates, vehicleModels = listOf(model)))
                }
            }
        }
    }

    /** Stops rendering, closes the session and shuts the runtime down. */
    suspend fun close() {
        gate.next()
        request = null
        job?.cancelAndJoin()
        runtime.shutdown()
    }

    /** Renders scene after scene of [initialRequest] until the generation is stale or the target invalid. */
    private suspend fun run(token: Long, initialRequest: ModelPickerGenerationRequest, initialYaw: Float) {
        var active = initialRequest
        var yaw = initialYaw
        while (gate.isCurrent(token) && active.targetIsValid()) {
            val scene = buildModelPickerScenePlan(
                model = active.model,
                physicalWidth = active.physicalWidth,
                physicalHeight = active.physicalHeight,
                anchorPoint = active.anchorPoint,
                modelScaleMultiplier = active.modelScaleMultiplier,
                initialYaw = yaw,
                horizonFrames = active.horizonFrames,
                cameraTuning = active.cameraTuning,
                residentCandidates = active.residentCandidates,
                vehicleModels = active.vehicleModels,
                effect = active.effect,
                movesAlongPath = active.movesAlongPath,
            )
            plan = scene.mutablePlan
            var closeFailure: Throwable? = null
            val session = CloseObservedModelPickerSession(active.openSession(scene)) { failure ->
                closeFailure = failure
                report(failure)
            }
            try {
                session.withModelPickerLifetime { live ->
                    val scenePlan = scene.mutablePlan
                    // Every frame a render can replay: the pre-roll, the presented frames and the
                    // reserve. The carriers only make the candidates resident.
                    live.prepare(FrameRange(0, scenePlan.transitionReserveFrameIndex + 1))
                    var deadline = modelPickerNowNanos()
                    while (gate.isCurrent(token) && active.targetIsValid()) {
                        val frameIndex = scenePlan.prepareNextFrame() ?: break
                        val output = live.render(frameIndex, modelPickerNowNanos())
                        scenePlan.markRendered(frameIndex)
                        live.advance(frameIndex + 1)
                        if (output != null) runtime.postMain { if (gate.isCurrent(token)) onFrame(output) }
                        deadline += FRAME_INTERVAL_NANOS
                        // A late frame still yields, so that queued drags and selections run.
                        val wait = (deadline - modelPickerNowNanos()) / 1_000_000
                        if (wait > 0) delay(wait) else yield()
                    }
                    // The horizon is reached: the next scene goes on with this one's yaw and model.
                    yaw = scenePlan.requestedYaw
                    val shown = scenePlan.requestedModel
                    if (shown.modelPickerResourceIdentity() != active.model.modelPickerResourceIdentity()) {
                        active = active.copy(model = shown, vehicleModels = listOf(shown))
                    }
                }
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (failure: Throwable) {
                // A close failure was reported when it happened (the coroutines may rethrow a copy
                // of it, with it as the cause).
                val closed = closeFailure
                if (closed == null || (failure !== closed && failure.cause !== closed)) report(failure)
                return
            }
        }
    }

    private fun report(failure: Throwable) = runtime.postMain { onFailure(failure) }

    private companion object {
        const val FRAME_INTERVAL_NANOS = 1_000_000_000L / MODEL_PICKER_FPS
    }
}
