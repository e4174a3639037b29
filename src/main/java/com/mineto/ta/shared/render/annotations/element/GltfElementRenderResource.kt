/*
 * Wraps an uploaded GpuModel so GltfElementRenderBackend can recover it.
 */
package com.mineto.ta.shared.render.annotations.element

import com.mineto.ta.shared.render.world.gltf.GpuModel

internal class GltfElementRenderResource(
    val gpuModel: GpuModel,
) : ElementRenderResource
