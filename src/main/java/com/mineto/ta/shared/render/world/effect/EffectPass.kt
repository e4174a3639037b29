package com.mineto.ta.shared.render.world.effect

import com.mineto.ta.shared.plan.FrameState
import com.mineto.ta.shared.render.assets.AssetResolver
import com.mineto.ta.shared.render.gl.FrontFace
import com.mineto.ta.shared.render.gl.Gl
import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.Mat4
import com.mineto.ta.shared.render.runBestEffortCleanup
import com.mineto.ta.shared.render.world.gltf.GltfCoveragePolicy
import com.mineto.ta.shared.render.world.gltf.GltfPrimitiveSelection
import com.mineto.ta.shared.render.world.gltf.JointStacks
import com.mineto.ta.shared.render.world.gltf.Model
import com.mineto.ta.shared.render.world.gltf.blendPrimitiveDepths
import com.mineto.ta.shared.render.world.gltf.draw
import com.mineto.ta.shared.render.world.gltf.jointMatrices
import com.mineto.ta.shared.render.world.gltf.loadGlb
import com.mineto.ta.shared.render.world.gltf.nodeWorldMatrices
import com.mineto.ta.shared.render.world.gltf.releaseGpuModel
import com.mineto.ta.shared.render.world.gltf.upload
import com.mineto.ta.shared.render.world.trail.GroundSampler
import com.mineto.ta.shared.render.world.trail.TrailState
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.ThreeDModel
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlin.math.sign

/** Capture a model's current animated pose: node world matrices plus per-skin
 *  joint matrices (null when the model has no skins). */
fun capturePose(model: Model): Pair<List<Mat4>, List<List<Mat4>>?> {
    val world = nodeWorldMatrices(model)
    val nodeWorlds = world.values.toList()
    // Null rather than an empty list when the model has no skins.
    val joints = if (model.skins.isEmpty()) null
    else model.skins.map { jointMatrices(model, it, world) }
    return nodeWorlds to joints
}

/**
 * The memo slot for a loop-phase pose sample, or `null` when the phase is not
 * an exact integer number of frames (don't memoize — fall back to full sampling).
 * See [EffectModelEntry.sampleLoop].
 */
internal fun loopPoseKey(step: Double, durationS: Double, fps: Int): Int? {
    if (durationS <= 0.0 || fps <= 0) return null
    val loopFrames = durationS * fps
    val loopFramesR = Math.rint(loopFrames)
    // The loop must span a whole number of frames (within 1e-6), or frame poses would not repeat
    // each loop.
    if (loopFramesR <= 0.0 || abs(loopFrames - loopFramesR) > 1e-6) return null
    // Kotlin's % keeps the dividend's sign, so a negative phase is shifted into [0, durationS).
    // Example: durationS 2, fps 30 gives 60 loop frames. Step 1.25 gives phase 0.5 and key 15.
    // Step -0.25 gives phase -0.5+2 = 1.5 and key 45.
    var phase = (step * durationS) % durationS
    if (phase != 0.0 && sign(phase) != sign(durationS)) phase += durationS
    val scaled = phase * fps
    val scaledR = Math.rint(scaled)
    if (abs(scaled - scaledR) > 1e-6) return null
    // A phase just below durationS can round up to loopFrames, and this wraps it to key 0.
    return (scaledR.toLong() % loopFramesR.toLong()).toInt()
}

/** The effect's model loaded from its first model file, with the optional
 *  `texture_url` bytes passed to the loader. */
suspend fun resolveEffectModel(resolver: AssetResolver, effect: ThreeDModel): Model? {
    val file = effect.model_files.firstOrNull() ?: return null
    val glb = resolver.resolve(file) ?: return null
    val texture = effect.texture_url?.let { ref ->
        try {
            resolver.resolve(ref)
        } catch (e: CancellationException) { throw e } catch (_: Exception) {
            null  // a texture that fails to resolve is skipped
        }
    }
    return loadGlb(glb, texture)
}

/**
 * The world-scene effect pass: resolves and uploads the unique route effect models, drives the path
 * and on-model effect machines, and draws their per-frame effect records.
 */
class EffectPass private constructor(
    internal val projection: String,
    private val viewport: Pair<Int, Int>,
    fps: Int,
    private var heightfield: GroundSampler?,
    initialModels: Map<EffectKey, EffectModelEntry>,
    effects: List<ThreeDModel?>,
) {
    /**
     * Clamped so the machines and the looping sampler never get a zero or negative rate; for
     * example, fps 0 becomes 1.
     */
    private val fps: Int = maxOf(1, fps)

    /** Unique effect models, keyed by effect key. */
    private val models: MutableMap<EffectKey, EffectModelEntry> = initialModels.toMutableMap()

    /**
     * The metrics getter reads `models`, which is initialised above, so this works during
     * construction; declaring `models` after this line would leave it null here.
     */
    val pathMachine = PathEffectMachine(effects, this.fps, metrics)
    val onModelMachine = OnModelEffectMachine(effects, this.fps)

    /** This frame's effect draw records (path nodes + the on-model instance). */
    private var entriesList: List<EffectDraw> = emptyList()
    private var released = false

    fun setHeightfield(sampler: GroundSampler?) {
        heightfield = sampler
    }

    val metrics: Map<EffectKey, EffectMetrics> get() = models.mapValues { it.value.metrics }

    /** Snapshot of the loaded effect models. */
    internal val loadedModels: Map<EffectKey, EffectModelEntry>
        get() = models.toMap()

    /** The currently published draw records. */
    internal val entries: List<EffectDraw>
        get() = entriesList

    fun reset() {
        pathMachine.reset()
        onModelMachine.reset()
        entriesList = emptyList()
    }

    /** Releases the effect GPU models. Safe to call twice. */
    fun release() {
        if (released) return
        // Set before any GPU release, so a second call returns early even if the first one threw
        // partway.
        released = true
        // The GPU handles are collected before the map is cleared, and the map is emptied so a
        // later advance finds no models and builds no entries.
        val ownedModels = models.values.map { it.gpu }
        models.clear()
        entriesList = emptyList()
        // Every release is attempted, and any failure is rethrown only after all of them have run.
        runBestEffortCleanup(ownedModels.map { model -> { releaseGpuModel(model) } })?.let { throw it }
    }

    /**
     * Tick both state machines and rebuild this frame's effect draw records.
     */
    fun advance(
        frameIndex: Int,
        state: FrameState,
        camera: Camera,
        trailState: TrailState,
        worldPerPx: Double,
        vehicleScaleWorld: Double? = null,
    ) {
        // The machines tick first because the entries below read their draws, effect, scale
        // fraction and step.
        pathMachine.advance(frameIndex, state, camera, trailState)
        onModelMachine.advance(frameIndex, state)

        val entries = mutableListOf<EffectDraw>()
        addPathEntries(entries, camera, worldPerPx)
        addOnModelEntry(entries, frameIndex, state, camera, worldPerPx, vehicleScaleWorld)
        // The list is published only once it is fully built, so draw calls never see a partial
        // frame.
        entriesList = entries
    }

    /**
     * Draws the opaque primitives of all effect entries, each at its own alpha.
     */
    internal fun drawOpaqueEntries(viewProj: Mat4, frontFace: FrontFace) {
        drawEntries(viewProj, frontFace, GltfPrimitiveSelection.OPAQUE_MASK)
    }

    /**
     * Draws the blend primitives of the effect entries in depth order, each at its own alpha.
     */
    internal fun drawTranslucentEntries(viewProj: Mat4, frontFace: FrontFace) {
        // Candidates are built from `entriesList` in the same order, because `instanceIndex`
        // indexes back into that list.
        val candidates = entriesList.map { entry ->
            blendPrimitiveDepths(entry.gpuModel, viewProj, entry.modelMatrix, entry.nodeWorlds)
        }
        for (candidate in orderedEffectBlendPrimitiveRefs(candidates)) {
            val entry = entriesList[candidate.order.instanceIndex]
            // Effect overlays keep the legacy texture-alpha coverage policy.
            entry.gpuModel.draw(
                viewProj, entry.modelMatrix, entry.jointMatrices,
                frontFace = frontFace, alpha = entry.alpha, nodeWorlds = entry.nodeWorlds,
                primitiveSelection = GltfPrimitiveSelection.BLEND,
                effectBlendPrimitive = candidate.primitiveKey,
                coveragePolicy = GltfCoveragePolicy.LEGACY_TEXTURE_ALPHA,
            )
        }
    }

    /**
     * Draws every entry with the given primitive selection, each at its own alpha.
     */
    private fun drawEntries(viewProj: Mat4, frontFace: FrontFace, primitiveSelection: GltfPrimitiveSelection) {
        for (e in entriesList) {
            e.gpuModel.draw(
                viewProj, e.modelMatrix, e.jointMatrices,
                frontFace = frontFace, alpha = e.alpha, nodeWorlds = e.nodeWorlds,
                primitiveSelection = primitiveSelection,
                coveragePolicy = GltfCoveragePolicy.LEGACY_TEXTURE_ALPHA,
            )
        }
    }

    private fun viewportH(camera: Camera): Int {
        val vp = camera.viewport
        // A zero camera viewport height falls back to the pass's own viewport height.
        return if (vp.second != 0) vp.second else viewport.second
    }

    // ---- Path effects --------------------------------------------------------------------

    /** One entry per path machine draw node, with the node's own alpha. */
    private fun addPathEntries(entries: MutableList<EffectDraw>, camera: Camera, worldPerPx: Double) {
        val viewportH = viewportH(camera)
        // Only the exact string "globe" picks the globe matrices; every other projection uses the
        // Mercator ones.
        val globe = projection == "globe"
        // Memoize sampled poses by (effect key, step) so nodes at the same step share one sample.
        val poseCache: MutableMap<Pair<EffectKey, Any?>, Pair<List<Mat4>, List<List<Mat4>>?>> = mutableMapOf()
        for (node in pathMachine.draws()) {
            val key = node.effectKey
            // Nodes without an effect key, or whose model was never resolved and uploaded, are
            // skipped.
            if (key == null) continue
            val model = models[key]
            if (model == null) continue
            // Frozen nodes take the model's frozen pose and bypass the step cache.
            val (worlds, jointsPerSkin) = if (node.frozen) {
                model.frozenPose()
            } else {
                val memoKey = Pair(key, node.step)
                // The cache lives for one advance call only, so poses are never reused across
                // frames.
                poseCache.getOrPut(memoKey) { model.sample(node.step, false) }
            }
            val matrix = if (globe) {
                pathNodeGlobeMatrix(node, model.metrics.forwardOffsetNorm, camera, worldPerPx, viewportH)
            } else {
                pathNodeMercatorMatrix(
                    node, model.metrics.forwardOffsetNorm, heightfield, camera, worldPerPx, viewportH,
                )
            }
            val jointStacks = jointsPerSkin?.let { JointStacks.perSkin(it) }
            entries.add(
                EffectDraw(
                    model.gpu, matrix, node.alpha, worlds, jointStacks, onModel = false,
                ),
            )
        }
    }

    // ---- On-model effects ----------------------------------------------------------------

    /** Base instance scale of the on-model effect, before the machine's scale fraction. */
    private fun onModelScale(
        model: EffectModelEntry, camera: Camera, worldPerPx: Double, vehicleScaleWorld: Double?,
    ): Double =
        onModelInstanceScale(
            model.model.normalizationScale,
            viewportH(camera),
            worldPerPx,
            vehicleScaleWorld,
        )

    private fun addOnModelEntry(
        entries: MutableList<EffectDraw>,
        frameIndex: Int,
        state: FrameState,
        camera: Camera,
        worldPerPx: Double,
        vehicleScaleWorld: Double?,
    ) {
        val eff = onModelMachine.effect
        val fraction = onModelMachine.scaleFraction
        val point = state.point
        // A zero or negative scale fraction means the on-model effect is not shown this frame.
        if (eff == null || fraction <= 0.0 || point == null) return
        val key = effectKey(eff) ?: return
        val model = models[key] ?: return

        // Sample the looping animation at the machine's animation step.
        val step = onModelMachine.animStep(frameIndex, model.metrics.durationS)
        val (worlds, jointsPerSkin) = model.sampleLoop(step, fps)

        val baseScale = onModelScale(model, camera, worldPerPx, vehicleScaleWorld)
        // For example, a base scale of 2.0 with a fraction of 0.5 gives 1.0.
        val scale = baseScale * fraction
        val globe = projection == "globe"
        val matrix = if (globe) {
            onModelGlobeMatrix(point, camera, scale)
        } else {
            onModelMercatorMatrix(point, heightfield, camera, scale)
        }
        val jointStacks = jointsPerSkin?.let { JointStacks.perSkin(it) }

        // The on-model instance always draws at full alpha; its visibility is controlled by scale
        // instead.
        entries.add(
            EffectDraw(
                model.gpu, matrix, alpha = 1.0, nodeWorlds = worlds,
                jointMatrices = jointStacks, onModel = true,
            ),
        )
    }

    companion object {
        /** Upload `routePoints`' unique effect models to shared GPU models. */
        suspend fun create(
            gl: Gl,
            routePoints: List<RoutePoint>,
            resolver: AssetResolver,
            segmentBreaks: List<Int>? = null,
            fps: Int = 30,
            viewport: Pair<Int, Int> = 1080 to 1080,
            projection: String = "mercator",
            heightfield: GroundSampler? = null,
        ): EffectPass = buildPass(gl, routePoints, resolver, segmentBreaks, fps, viewport, projection, heightfield)

        /**
         * Builds the pass without a Gl; fails if any effect model needs uploading.
         */
        internal suspend fun createForTest(
            routePoints: List<RoutePoint>,
            resolver: AssetResolver,
            segmentBreaks: List<Int>? = null,
            fps: Int = 30,
            viewport: Pair<Int, Int> = 1080 to 1080,
            projection: String = "mercator",
            heightfield: GroundSampler? = null,
        ): EffectPass = buildPass(null, routePoints, resolver, segmentBreaks, fps, viewport, projection, heightfield)

        private suspend fun buildPass(
            gl: Gl?,
            routePoints: List<RoutePoint>,
            resolver: AssetResolver,
            segmentBreaks: List<Int>?,
            fps: Int,
            viewport: Pair<Int, Int>,
            projection: String,
            heightfield: GroundSampler?,
        ): EffectPass {
            // Each break is an index into `routePoints` and must be in range. The list may hold
            // nulls and repeats and goes unfiltered to both machines.
            val effects = segmentBreaks?.map { routePoints[it].effect } ?: segmentEffects(routePoints)
            // The insertion-ordered map keeps models in first-seen order.
            val models = linkedMapOf<EffectKey, EffectModelEntry>()
            try {
                for (eff in effects) {
                    if (eff == null) continue
                    val key = effectKey(eff) ?: continue
                    // A repeated effect key is resolved and uploaded only once.
                    if (key in models) continue
                    val model = resolveEffectModel(resolver, eff) ?: continue
                    // Without a Gl this fails only when a model actually resolves, so routes with
                    // no resolvable effects still build.
                    val uploadCtx = gl ?: error(
                        "EffectPass: route point effect '${eff.id}' needs uploading but no Gl was provided",
                    )
                    // If the upload throws, this model is not yet in the map, so only earlier
                    // uploads are released below.
                    models[key] = EffectModelEntry(uploadCtx.upload(model), effectMetrics(model))
                }
            } catch (cleanupTrigger: Throwable) {
                // The already uploaded models are released before the original failure is
                // rethrown.
                runBestEffortCleanup(models.values.map { entry -> { releaseGpuModel(entry.gpu) } }, cleanupTrigger)
                throw cleanupTrigger
            }
            return EffectPass(projection, viewport, fps, heightfield, models, effects)
        }
    }
}
