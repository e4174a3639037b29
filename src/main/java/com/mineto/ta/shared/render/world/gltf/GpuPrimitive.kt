package com.mineto.ta.shared.render.world.gltf

import com.mineto.ta.shared.render.gl.GlBuffer
import com.mineto.ta.shared.render.gl.GlTexture
import com.mineto.ta.shared.render.gl.GlVertexArray
import com.mineto.ta.shared.render.math.Vec3

/**
 * One glTF primitive uploaded to the GPU: its vertex arrays, buffers and material parameters.
 */
class GpuPrimitive(
    val vertexArray: GlVertexArray,
    val vertexBuffer: GlBuffer,
    val indexBuffer: GlBuffer,
    val jointsBuffer: GlBuffer,
    val weightsBuffer: GlBuffer,
    val baseColorTexture: GlTexture?,
    /** Base color factor, [r, g, b, a]. */
    val baseColorFactor: FloatArray,
    /** Emissive texture, or null when the material has none. */
    val emissiveTexture: GlTexture?,
    /** Emissive factor, [r, g, b]. */
    val emissiveFactor: FloatArray,
    /** Multiplier for [emissiveFactor]. */
    val emissiveStrength: Float,
    val alphaMode: MaterialAlphaMode,
    val alphaCutoff: Float,
    /** Center of the primitive in local space. */
    val localCenter: Vec3,
    val doubleSided: Boolean,
    val suppressedByProductPolicy: Boolean,
    val depthVertexArray: GlVertexArray,
    internal val indexCount: Int,
)
