/*
 * Upload turns a Model into an opaque resource, draw renders one resource per call with a
 * per-instance model matrix, alpha, front face and precomputed joint and node matrices, and
 * release frees the resource.
 */
package com.mineto.ta.shared.render.annotations.element

import com.mineto.ta.shared.render.gl.FrontFace
import com.mineto.ta.shared.render.math.Mat4
import com.mineto.ta.shared.render.world.gltf.JointStacks
import com.mineto.ta.shared.render.world.gltf.Model

/**
 * The narrow GPU boundary for element models.
 */
internal interface ElementRenderBackend {
    fun upload(model: Model): ElementRenderResource
    fun draw(
        resource: ElementRenderResource,
        viewProjection: Mat4,
        modelMatrix: Mat4,
        jointMatrices: JointStacks?,
        frontFace: FrontFace,
        alpha: Double,
        nodeWorlds: List<Mat4>,
    )
    fun release(resource: ElementRenderResource)
}
