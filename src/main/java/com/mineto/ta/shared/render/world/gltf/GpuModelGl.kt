package com.mineto.ta.shared.render.world.gltf

import com.mineto.ta.shared.render.GlConstructionScope
import com.mineto.ta.shared.render.gl.FrontFace
import com.mineto.ta.shared.render.gl.Gl
import com.mineto.ta.shared.render.gl.GlProgram
import com.mineto.ta.shared.render.gl.GlTexture
import com.mineto.ta.shared.render.gl.PrimitiveMode
import com.mineto.ta.shared.render.gl.TextureFormat
import com.mineto.ta.shared.render.gl.TextureMagFilter
import com.mineto.ta.shared.render.gl.TextureMinFilter
import com.mineto.ta.shared.render.gl.VertexBufferBinding
import com.mineto.ta.shared.render.math.Mat4
import com.mineto.ta.shared.render.math.Vec3
import com.mineto.ta.shared.render.runBestEffortCleanup
import com.mineto.ta.shared.render.shaders.gltfColorProgram
import com.mineto.ta.shared.render.shaders.gltfDepthProgram

/**
 * Uploads a parsed [model]: its two programs, one white fallback texture, the joints uniform
 * buffer, one texture per material image and, per primitive, the interleaved `pos norm uv`
 * buffer, the joints/weights buffers, the index buffer and a vertex array for each program.
 * Everything made before a failure is released before the failure is rethrown.
 */
internal fun Gl.upload(model: Model): GpuModel {
    val gl = this
    val construction = GlConstructionScope()
    return construction.protect {
        val program = construction.acquire({ gltfColorProgram(gl) }, gl::releaseProgram)
        val depthProgram = construction.acquire({ gltfDepthProgram(gl) }, gl::releaseProgram)
        for (p in listOf(program, depthProgram)) gl.bindUniformBlock(p, JOINTS_BLOCK_NAME, JOINTS_BLOCK_BINDING)
        val white = construction.acquire(
            { gl.texture2d(1, 1, TextureFormat.RGBA8, byteArrayOf(-1, -1, -1, -1)) },
            gl::releaseTexture,
        )
        val joints = construction.acquire({ gl.buffer(JOINTS_PAYLOAD_BYTES) }, gl::releaseBuffer)
        val baseTextures = LinkedHashMap<Int, GlTexture>()
        val emissiveTextures = LinkedHashMap<Int, GlTexture>()
        for ((index, material) in model.materials.withIndex()) {
            material.baseColorImage?.let { baseTextures[index] = construction.acquire({ gl.imageTexture(it) }, gl::releaseTexture) }
            material.emissiveImage?.let { emissiveTextures[index] = construction.acquire({ gl.imageTexture(it) }, gl::releaseTexture) }
        }
        val meshPrimitives = model.meshes.map { mesh ->
            mesh.primitives.map { prim -> gl.uploadPrimitive(construction, model, prim, program, depthProgram, baseTextures, emissiveTextures) }
        }
        construction.commit()
        GpuModel(gl, program, depthProgram, model, meshPrimitives, white, joints, baseTextures, emissiveTextures)
    }
}

private fun Gl.imageTexture(image: DecodedImage): GlTexture =
    texture2d(image.width, image.height, TextureFormat.RGBA8, image.rgba).also { texture ->
        buildMipmaps(texture)
        setTextureFilter(texture, TextureMinFilter.LINEAR_MIPMAP_LINEAR, TextureMagFilter.LINEAR)
        setTextureWrap(texture, repeatX = true, repeatY = true)
    }

private fun Gl.uploadPrimitive(
    construction: GlConstructionScope,
    model: Model,
    prim: MeshPrimitive,
    program: GlProgram,
    depthProgram: GlProgram,
    baseTextures: Map<Int, GlTexture>,
    emissiveTextures: Map<Int, GlTexture>,
): GpuPrimitive {
    val gl = this
    val count = prim.vertexCount
    // One interleaved vertex is position, normal and texcoord: 8 floats.
    val interleaved = FloatArray(count * 8)
    for (v in 0 until count) {
        for (c in 0 until 3) {
            interleaved[v * 8 + c] = prim.positions[v * 3 + c]
            interleaved[v * 8 + 3 + c] = prim.normals.getOrElse(v * 3 + c) { 0f }
        }
        prim.texcoords?.let { uv ->
            interleaved[v * 8 + 6] = uv.getOrElse(v * 2) { 0f }
            interleaved[v * 8 + 7] = uv.getOrElse(v * 2 + 1) { 0f }
        }
    }
    // Unskinned primitives still feed the joint attributes; with u_skinned 0 they are ignored.
    val jointData = IntArray(count * 4) { prim.joints?.getOrNull(it) ?: 0 }
    val weightData = FloatArray(count * 4) { prim.weights?.getOrNull(it) ?: 0f }
    // A primitive without vertices still gets one-element buffers, since GL refuses empty ones.
    val vertexBuffer = construction.acquire({ gl.buffer(if (interleaved.isEmpty()) FloatArray(8) else interleaved) }, gl::releaseBuffer)
    val jointsBuffer = construction.acquire({ gl.buffer(if (jointData.isEmpty()) IntArray(4) else jointData) }, gl::releaseBuffer)
    val weightsBuffer = construction.acquire({ gl.buffer(if (weightData.isEmpty()) FloatArray(4) else weightData) }, gl::releaseBuffer)
    val indexBuffer = construction.acquire({ gl.buffer(if (prim.indices.isEmpty()) IntArray(1) else prim.indices) }, gl::releaseBuffer)
    val vertexArray = construction.acquire(
        {
            gl.vertexArray(
                program,
                listOf(
                    VertexBufferBinding(vertexBuffer, "3f 3f 2f", "in_pos", "in_norm", "in_uv"),
                    VertexBufferBinding(jointsBuffer, "4i", "in_joints"),
                    VertexBufferBinding(weightsBuffer, "4f", "in_weights"),
                ),
                indexBuffer,
            )
        },
        gl::releaseVertexArray,
    )
    val depthVertexArray = construction.acquire(
        {
            gl.vertexArray(
                depthProgram,
                listOf(
                    VertexBufferBinding(vertexBuffer, "3f 12x 2f", "in_pos", "in_uv"),
                    VertexBufferBinding(jointsBuffer, "4i", "in_joints"),
                    VertexBufferBinding(weightsBuffer, "4f", "in_weights"),
                ),
                indexBuffer,
            )
        },
        gl::releaseVertexArray,
    )
    val materialIndex = prim.material
    val material = materialIndex?.let { model.materials.getOrNull(it) } ?: Material()
    return GpuPrimitive(
        vertexArray = vertexArray,
        vertexBuffer = vertexBuffer,
        indexBuffer = indexBuffer,
        jointsBuffer = jointsBuffer,
        weightsBuffer = weightsBuffer,
        baseColorTexture = materialIndex?.let { baseTextures[it] },
        baseColorFactor = material.baseColorFactor,
        emissiveTexture = materialIndex?.let { emissiveTextures[it] },
        emissiveFactor = material.emissiveFactor,
        emissiveStrength = material.emissiveStrength,
        alphaMode = material.alphaMode,
        alphaCutoff = material.alphaCutoff,
        localCenter = prim.localCenter(),
        doubleSided = material.doubleSided,
        suppressedByProductPolicy = material.isSuppressedOpaqueBlackPrimitiveByProductPolicy(),
        depthVertexArray = depthVertexArray,
        indexCount = prim.indices.size,
    )
}

/** Releases every GL object [upload] made for [gpuModel]; every release is tried. */
internal fun releaseGpuModel(gpuModel: GpuModel) {
    val gl = gpuModel.gl
    val releases = ArrayList<() -> Unit>()
    for (prim in gpuModel.meshPrimitives.flatten()) {
        releases += { gl.releaseVertexArray(prim.vertexArray) }
        releases += { gl.releaseVertexArray(prim.depthVertexArray) }
        for (buffer in listOf(prim.vertexBuffer, prim.indexBuffer, prim.jointsBuffer, prim.weightsBuffer)) {
            releases += { gl.releaseBuffer(buffer) }
        }
    }
    for (texture in gpuModel.baseTexturesByMaterial.values + gpuModel.emissiveTexturesByMaterial.values + gpuModel.white) {
        releases += { gl.releaseTexture(texture) }
    }
    releases += { gl.releaseBuffer(gpuModel.jointsUniformBuffer) }
    releases += { gl.releaseProgram(gpuModel.program) }
    releases += { gl.releaseProgram(gpuModel.depthProgram) }
    runBestEffortCleanup(releases)?.let { throw it }
}

/** World matrices of the model's current pose, index-aligned with its nodes. */
private fun GpuModel.currentNodeWorlds(nodeWorlds: List<Mat4>?): List<Mat4> =
    nodeWorlds?.takeIf { it.size == model.nodes.size } ?: defaultPoseWorldMatrices(model)

/** The normalized model matrix: [modelMatrix] times the model's normalization scale. */
private fun GpuModel.normalized(modelMatrix: Mat4): Mat4 {
    val s = model.normalizationScale
    return modelMatrix * Mat4.diagonal(s, s, s, 1.0)
}

/**
 * Splits [vp] × [model] into a view-projection that already holds the model's translation (in
 * double precision) and the model matrix without it. Mercator world coordinates reach millions of
 * pixels, where the shader's float products would otherwise shift the model by whole pixels.
 */
private fun relativeToModel(vp: Mat4, model: Mat4): Pair<Mat4, Mat4> {
    val translation = Mat4.identity().also { for (r in 0..2) it[r, 3] = model[r, 3] }
    val local = Mat4(model.toDoubleArray()).also { for (r in 0..2) it[r, 3] = 0.0 }
    return (vp * translation) to local
}

private fun JointStacks?.stackFor(skin: Int): List<Mat4>? = when (this) {
    null -> null
    is JointStacks.Sole -> stack
    is JointStacks.PerSkin -> bySkin[skin]
}

/** Writes [stack] into the joints block, or leaves it unskinned; returns the u_skinned value. */
private fun GpuModel.bindJoints(stack: List<Mat4>?): Int {
    if (stack != null) {
        val floats = FloatArray(JOINTS_PAYLOAD_FLOATS)
        for ((i, joint) in stack.take(MAX_JOINTS).withIndex()) joint.writeColumnMajorInto(floats, i * 16)
        gl.write(jointsUniformBuffer, floats)
    }
    gl.bindUniformBuffer(JOINTS_BLOCK_BINDING, jointsUniformBuffer)
    return if (stack != null) 1 else 0
}

/**
 * Draws the model's scene nodes with the colour program. Node [nodeWorlds] default to the model's
 * current pose; skinned nodes take their joints from [jointMatrices] and ignore the node transform.
 * [primitiveSelection] picks opaque/mask or blend primitives, [effectBlendPrimitive] narrows the
 * draw to one primitive, and primitives the product policy suppresses are skipped.
 */
internal fun GpuModel.draw(
    vp: Mat4,
    modelMatrix: Mat4,
    jointMatrices: JointStacks?,
    frontFace: FrontFace = FrontFace.CCW,
    alpha: Double = 1.0,
    nodeWorlds: List<Mat4>? = null,
    primitiveSelection: GltfPrimitiveSelection = GltfPrimitiveSelection.ALL,
    effectBlendPrimitive: GltfPrimitiveKey? = null,
    coveragePolicy: GltfCoveragePolicy = GltfCoveragePolicy.MATERIAL_ALPHA,
    lightDir: Vec3 = DEFAULT_LIGHT_DIR,
) {
    val worlds = currentNodeWorlds(nodeWorlds)
    val (viewProj, base) = relativeToModel(vp, normalized(modelMatrix))
    gl.frontFace = frontFace
    gl.setMat4(program, "view_proj", viewProj.toColumnMajorFloats())
    gl.setVec3(program, "light_dir", lightDir.x.toFloat(), lightDir.y.toFloat(), lightDir.z.toFloat())
    gl.setFloat(program, "ambient", AMBIENT_TO_DIRECT.toFloat())
    gl.setFloat(program, "u_alpha", alpha.toFloat())
    gl.setInt(program, "u_coverage_policy", coveragePolicy.uniformValue())
    gl.setInt(program, "base_color", 0)
    gl.setInt(program, "emissive_color", 1)
    for ((nodeIndex, node) in model.nodes.withIndex()) {
        val meshIndex = node.mesh ?: continue
        val prims = meshPrimitives.getOrNull(meshIndex) ?: continue
        val stack = node.skin?.let { jointMatrices.stackFor(it) }
        val nodeMatrix = if (stack != null) base else base * worlds[nodeIndex]
        for ((primIndex, prim) in prims.withIndex()) {
            if (prim.suppressedByProductPolicy || !primitiveSelection.includes(prim.alphaMode)) continue
            if (effectBlendPrimitive != null && effectBlendPrimitive != GltfPrimitiveKey(nodeIndex, primIndex)) continue
            gl.setInt(program, "u_skinned", bindJoints(stack))
            gl.setMat4(program, "model_mat", nodeMatrix.toColumnMajorFloats())
            gl.setMat3(program, "normal_mat", normalMatrix(nodeMatrix).toColumnMajorFloats())
            val f = prim.baseColorFactor
            gl.setVec4(program, "base_factor", f[0], f[1], f[2], f.getOrElse(3) { 1f })
            val e = prim.emissiveFactor
            gl.setVec3(program, "emissive_factor", e[0], e[1], e[2])
            gl.setFloat(program, "emissive_strength", prim.emissiveStrength)
            gl.setInt(program, "u_alpha_mode", prim.alphaMode.uniformValue())
            gl.setFloat(program, "u_alpha_cutoff", prim.alphaCutoff)
            gl.bindTexture(prim.baseColorTexture ?: white, 0)
            gl.bindTexture(prim.emissiveTexture ?: white, 1)
            gl.draw(prim.vertexArray, PrimitiveMode.TRIANGLES, prim.indexCount)
        }
    }
}

/**
 * Draws the model's depth only (the shadow map), with the same skinning and node transforms as
 * [draw]; MASK primitives discard below their cutoff, blend primitives cast no shadow.
 */
internal fun GpuModel.drawDepth(vp: Mat4, modelMatrix: Mat4, jointMatrices: JointStacks?, nodeWorlds: List<Mat4>? = null) {
    val worlds = currentNodeWorlds(nodeWorlds)
    val (viewProj, base) = relativeToModel(vp, normalized(modelMatrix))
    gl.setMat4(depthProgram, "view_proj", viewProj.toColumnMajorFloats())
    gl.setInt(depthProgram, "base_color", 0)
    for ((nodeIndex, node) in model.nodes.withIndex()) {
        val meshIndex = node.mesh ?: continue
        val prims = meshPrimitives.getOrNull(meshIndex) ?: continue
        val stack = node.skin?.let { jointMatrices.stackFor(it) }
        val nodeMatrix = if (stack != null) base else base * worlds[nodeIndex]
        for ((primIndex, prim) in prims.withIndex()) {
            if (prim.suppressedByProductPolicy || !GltfPrimitiveSelection.OPAQUE_MASK.includes(prim.alphaMode)) continue
            gl.setInt(depthProgram, "u_skinned", bindJoints(stack))
            gl.setMat4(depthProgram, "model_mat", nodeMatrix.toColumnMajorFloats())
            val f = prim.baseColorFactor
            gl.setVec4(depthProgram, "base_factor", f[0], f[1], f[2], f.getOrElse(3) { 1f })
            gl.setInt(depthProgram, "u_alpha_mode", prim.alphaMode.uniformValue())
            gl.setFloat(depthProgram, "u_alpha_cutoff", prim.alphaCutoff)
            gl.bindTexture(prim.baseColorTexture ?: white, 0)
            gl.draw(prim.depthVertexArray, PrimitiveMode.TRIANGLES, prim.indexCount)
        }
    }
}

/**
 * Depth of each blend primitive's local centre under [vp], for back-to-front ordering; larger is
 * farther (NDC z). Suppressed primitives are left out.
 */
internal fun blendPrimitiveDepths(
    gpuModel: GpuModel,
    vp: Mat4,
    modelMatrix: Mat4,
    nodeWorlds: List<Mat4>? = null,
): List<GltfBlendPrimitiveDepth> {
    val worlds = gpuModel.currentNodeWorlds(nodeWorlds)
    val base = gpuModel.normalized(modelMatrix)
    val out = ArrayList<GltfBlendPrimitiveDepth>()
    for ((nodeIndex, node) in gpuModel.model.nodes.withIndex()) {
        val prims = node.mesh?.let { gpuModel.meshPrimitives.getOrNull(it) } ?: continue
        val clipFromLocal = vp * base * worlds[nodeIndex]
        for ((primIndex, prim) in prims.withIndex()) {
            if (prim.suppressedByProductPolicy || prim.alphaMode != MaterialAlphaMode.BLEND) continue
            val c = prim.localCenter
            val clip = clipFromLocal * doubleArrayOf(c.x, c.y, c.z, 1.0)
            val depth = if (clip[3] != 0.0) clip[2] / clip[3] else Double.NaN
            out += GltfBlendPrimitiveDepth(GltfPrimitiveKey(nodeIndex, primIndex), depth)
        }
    }
    return out
}
