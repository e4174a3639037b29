/*
 * Bridges element renderers to the shared glTF GPU model path. upload wraps the GPU model from
 * gl.upload in a GltfElementRenderResource, while draw and release unwrap that wrapper and pass
 * its model to the gltf draw and releaseGpuModel functions. Only resources created by this backend
 * type are accepted back.
 */
package com.mineto.ta.shared.render.annotations.element

import com.mineto.ta.shared.render.gl.FrontFace
import com.mineto.ta.shared.render.gl.Gl
import com.mineto.ta.shared.render.math.Mat4
import com.mineto.ta.shared.render.world.gltf.GltfCoveragePolicy
import com.mineto.ta.shared.render.world.gltf.JointStacks
import com.mineto.ta.shared.render.world.gltf.Model
import com.mineto.ta.shared.render.world.gltf.draw
import com.mineto.ta.shared.render.world.gltf.releaseGpuModel
import com.mineto.ta.shared.render.world.gltf.upload

/**
 * Production backend that connects the layout-owned element renderers to the
 * shared glTF GPU model path.
 */
internal class GltfElementRenderBackend(
    private val gl: Gl,
) : ElementRenderBackend {

    override fun upload(model: Model): ElementRenderResource =
        GltfElementRenderResource(gl.upload(model))

    override fun draw(
        resource: ElementRenderResource,
        viewProjection: Mat4,
        modelMatrix: Mat4,
        jointMatrices: JointStacks?,
        frontFace: FrontFace,
        alpha: Double,
        nodeWorlds: List<Mat4>,
    ) {
        // Every element is drawn with the LEGACY_TEXTURE_ALPHA coverage policy, and the caller's
        // alpha is passed through unchanged.
        resource.requireGltfResource().gpuModel.draw(
            vp = viewProjection,
            modelMatrix = modelMatrix,
            jointMatrices = jointMatrices,
            frontFace = frontFace,
            alpha = alpha,
            nodeWorlds = nodeWorlds,
            coveragePolicy = GltfCoveragePolicy.LEGACY_TEXTURE_ALPHA,
        )
    }

    override fun release(resource: ElementRenderResource) {
        releaseGpuModel(resource.requireGltfResource().gpuModel)
    }

    /**
     * The safe cast yields null for any other ElementRenderResource implementation, and
     * checkNotNull turns that into an IllegalStateException.
     */
    private fun ElementRenderResource.requireGltfResource(): GltfElementRenderResource =
        checkNotNull(this as? GltfElementRenderResource) {
            "element backend received a foreign resource"
        }
}
