/*
 * Uploads each distinct element GLB once through an ElementRenderBackend, precomputes its node
 * world matrices and, for skinned models, per-skin joint matrices, and maps every annotation index
 * to that shared asset. Each frame, draw asks ElementMachine for draw commands and issues one
 * backend draw per command, using that command's model matrix and alpha. An ElementReleaseLedger
 * owns the uploads, and after release the draw, advance and reset calls throw. If creation fails,
 * the resources uploaded so far are released in reverse order before the failure is rethrown.
 */
package com.mineto.ta.shared.render.annotations.element

import com.mineto.ta.shared.render.compositor.CompositorFrame
import com.mineto.ta.shared.render.compositor.CompositorHookPass
import com.mineto.ta.shared.render.compositor.CompositorProjection
import com.mineto.ta.shared.render.compositor.modelFrontFace
import com.mineto.ta.shared.render.gl.Gl
import com.mineto.ta.shared.render.runBestEffortCleanup
import com.mineto.ta.shared.render.world.gltf.JointStacks
import com.mineto.ta.shared.render.world.gltf.Model
import com.mineto.ta.shared.render.world.gltf.jointMatrices
import com.mineto.ta.shared.render.world.gltf.nodeWorldMatrices
import com.mineto.ta.shared.render.world.trail.GroundSampler

/**
 * Owns uploaded element-guide GLBs as renderable GPU models, asks [ElementMachine] every frame, and
 * draws exactly the emitted transforms.
 */
class ElementPass private constructor(
    private val backend: ElementRenderBackend,
    private val assetsByAnnotationIndex: Map<Int, ElementGpuAsset>,
    internal val machine: ElementMachine,
    uploadedResources: List<ElementRenderResource>,
) : CompositorHookPass<CompositorFrame> {
    /**
     * Release resets the machine first, then frees the uploads in reverse upload order, and does
     * this at most once.
     */
    private val releaseLedger = ElementReleaseLedger(
        uploadedResources,
        releaseResource = backend::release,
        discardSemanticState = machine::reset,
    )

    companion object {
        fun create(
            gl: Gl,
            selection: PreparedElementSelection,
            isAtlas: Boolean,
            groundSampler: GroundSampler?,
        ): ElementPass = create(
            backend = GltfElementRenderBackend(gl),
            selection = selection,
            isAtlas = isAtlas,
            groundSampler = groundSampler,
        )

        // This overload takes any backend, while the public create binds it to a GL backend.
        internal fun create(
            backend: ElementRenderBackend,
            selection: PreparedElementSelection,
            isAtlas: Boolean,
            groundSampler: GroundSampler?,
        ): ElementPass {
            // Keyed by Model, so annotations that share a model reuse one upload.
            val assetByModel = linkedMapOf<Model, ElementGpuAsset>()
            val uploaded = ArrayList<ElementRenderResource>()
            try {
                for (model in selection.distinctModels) {
                    val resource = backend.upload(model)
                    // Recorded right after upload, so a later matrix failure still releases this
                    // resource.
                    uploaded += resource
                    val worlds = nodeWorldMatrices(model)
                    // Puts the world matrices into node order, and a node without one aborts
                    // creation.
                    val orderedWorlds = model.nodes.indices.map { index ->
                        worlds[index] ?: error("element GLB node $index has no world matrix")
                    }
                    // Joint matrices are computed once here, one set per skin in model.skins
                    // order, and unskinned models get null.
                    val stacks = if (model.skins.isEmpty()) {
                        null
                    } else {
                        JointStacks.perSkin(model.skins.map { skin -> jointMatrices(model, skin, worlds) })
                    }
                    assetByModel[model] = ElementGpuAsset(resource, orderedWorlds, stacks)
                }
                val assetsByAnnotationIndex = selection.modelsByAnnotationIndex.mapValues { (_, model) ->
                    assetByModel[model] ?: error("prepared element GLB was not uploaded")
                }
                return ElementPass(
                    backend = backend,
                    assetsByAnnotationIndex = assetsByAnnotationIndex,
                    machine = ElementMachine(selection.requirements, isAtlas, groundSampler),
                    uploadedResources = uploaded,
                )
            } catch (failure: Throwable) {
                // Releases in reverse upload order, and the helper is given the original failure;
                // whatever it returns is rethrown, with checkNotNull guarding against a null
                // result.
                throw checkNotNull(
                    runBestEffortCleanup(
                        actions = uploaded.asReversed().map { resource -> { backend.release(resource) } },
                        initialFailure = failure,
                    ),
                )
            }
        }
    }


    override suspend fun draw(context: CompositorFrame) {
        check(!releaseLedger.released) { "element pass has been released" }
        // Without a view-projection, the machine is not advanced this frame.
        val viewProjection = context.contentViewProjection ?: return
        val commands = advance(context)
        val frontFace = modelFrontFace(context.projection)
        for (command in commands) {
            // An unmapped index throws only after earlier commands in this frame were already
            // drawn.
            val asset = assetsByAnnotationIndex[command.annotationIndex]
                ?: error("prepared element annotation ${command.annotationIndex} has no uploaded GLB")
            backend.draw(
                resource = asset.resource,
                viewProjection = viewProjection,
                modelMatrix = command.modelMatrix,
                jointMatrices = asset.jointMatrices,
                frontFace = frontFace,
                alpha = command.alpha,
                nodeWorlds = asset.nodeWorlds,
            )
        }
    }

    /**
     * Returns no commands, and leaves the machine untouched, when camera or worldPerPx is missing.
     */
    internal fun advance(context: CompositorFrame): List<ElementDrawCommand> {
        check(!releaseLedger.released) { "element pass has been released" }
        val camera = context.camera ?: return emptyList()
        val worldPerPx = context.worldPerPx ?: return emptyList()
        return machine.advance(
            frameIndex = context.frameIndex,
            state = context.state,
            camera = camera,
            worldPerPx = worldPerPx,
            projectionIsGlobe = context.projection == CompositorProjection.GLOBE,
            vehicleScaleWorld = context.vehicleScaleWorld,
        )
    }

    /**
     * Clears the machine state but keeps the uploads.
     */
    override fun reset() {
        check(!releaseLedger.released) { "element pass has been released" }
        machine.reset()
    }

    /**
     * Repeated calls do nothing, because the ledger tracks release.
     */
    override fun release() = releaseLedger.release()
}
