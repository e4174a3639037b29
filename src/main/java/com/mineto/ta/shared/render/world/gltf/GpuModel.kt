package com.mineto.ta.shared.render.world.gltf

import com.mineto.ta.shared.render.gl.Gl
import com.mineto.ta.shared.render.gl.GlBuffer
import com.mineto.ta.shared.render.gl.GlProgram
import com.mineto.ta.shared.render.gl.GlTexture

/**
 * A parsed glTF [model] uploaded to the GPU: its shader programs, one [meshPrimitives] list per
 * mesh, and the textures its primitives use.
 */
class GpuModel(
    val gl: Gl,
    val program: GlProgram,
    val depthProgram: GlProgram,
    val model: Model,
    val meshPrimitives: List<List<GpuPrimitive>>,
    val white: GlTexture,
    /** Uniform buffer holding the joint matrices used for skinning. */
    internal val jointsUniformBuffer: GlBuffer,
    /** Base color textures keyed by material index, for the depth pass. */
    internal val baseTexturesByMaterial: Map<Int, GlTexture>,
    /** Emissive textures keyed by material index. */
    internal val emissiveTexturesByMaterial: Map<Int, GlTexture>,
)
