/*
 * Parses a binary glTF container into a Model. splitGlb checks the header and separates the JSON
 * and BIN chunks, and the JSON is decoded into GltfJson. Every later mesh, skin, animation and
 * image read goes through readAccessor, or through a bufferView slice of that one BIN array.
 * loadGlb is the public entry: it checks the texture limit and wraps failures, while
 * loadGlbUnchecked builds meshes, nodes, skins, scene roots, materials and animations. The texture
 * override must follow material loading because it mutates those materials, and normalizationScale
 * runs last because it needs the finished model's nodes.
 */
package com.mineto.ta.shared.render.world.gltf

import com.mineto.ta.shared.render.math.Mat4
import kotlinx.serialization.json.Json

/**
 * Parses a GLB document into a [Model].
 *
 * A GLB is a 12-byte header (`"glTF"` magic, version 2, total length),
 * followed by a JSON chunk and an optional BIN chunk.
 *
 * This is a hand-written subset of glTF:
 *  - bufferViews/accessors read out of the BIN chunk, with
 *    `byteStride` interleaving respected;
 *  - mesh primitives with `POSITION`, `NORMAL`, `TEXCOORD_0`,
 *    `JOINTS_0`/`WEIGHTS_0`, and optional indices (sparse accessors are
 *    rejected as unsupported);
 *  - embedded textures, decoded to RGBA via [decodeImageRgba]; bytes
 *    passed as `textureOverride` replace the base-color image of every
 *    material;
 *  - node TRS (and explicit `matrix`), skins, and animation
 *    `channels`/`samplers`, with `CUBICSPLINE` interpolation rejected as
 *    unsupported.
 *
 * External (non-embedded) images are rejected with a typed error. Buffer
 * offsets, accessor counts, image slices, scene roots, and animation
 * references are bounds-checked before typed arrays are built.
 */
private val GLTF_JSON = Json { ignoreUnknownKeys = true; isLenient = false }

/**
 * Splits a GLB container into its JSON chunk and its first BIN chunk
 * (empty when absent).
 */
fun splitGlb(bytes: ByteArray): GlbChunks {
    // Rejects input too short to hold the magic, version and length fields before any of them is
    // read.
    if (bytes.size < GLB_HEADER_BYTES) {
        throw UnsupportedGlbException("not a GLB: ${bytes.size} bytes is shorter than the 12-byte header")
    }
    // "glTF" read as a little-endian 32-bit integer.
    if (bytes.readI32Le(0) != GLB_MAGIC) {
        throw UnsupportedGlbException(
            "not a GLB: expected the 'glTF' magic; only binary glTF is supported, not .gltf documents",
        )
    }
    // The version is read as an unsigned 32-bit value widened to Long, which is why the constant
    // is widened for the comparison.
    val version = bytes.readU32Le(4)
    if (version != GLB_VERSION.toLong()) {
        throw UnsupportedGlbException("GLB container version $version; only version 2 is supported")
    }
    var json: String? = null
    var bin = ByteArray(0)
    var offset = GLB_HEADER_BYTES
    // Walks chunk headers until fewer bytes remain than one chunk header needs; a short tail is
    // ignored rather than rejected.
    while (offset + GLB_CHUNK_HEADER_BYTES <= bytes.size) {
        val chunkLength = bytes.readU32Le(offset)
        val chunkType = bytes.readI32Le(offset + 4)
        val dataStart = offset + GLB_CHUNK_HEADER_BYTES
        // chunkLength is a Long, so this sum is done in Long and a huge declared length cannot
        // wrap around and slip past the check.
        if (dataStart + chunkLength > bytes.size) {
            throw UnsupportedGlbException(
                "GLB chunk at byte $offset declares $chunkLength bytes, past the end",
            )
        }
        // Narrowing to Int is now sound because end is at most bytes.size.
        val end = dataStart + chunkLength.toInt()
        when (chunkType) {
            // Only the first non-empty BIN chunk is kept; emptiness doubles as the "not yet seen"
            // marker, so a zero-length BIN chunk lets a later one replace it.
            GLB_CHUNK_BIN -> if (bin.isEmpty()) bin = bytes.copyOfRange(dataStart, end)
            // The first JSON chunk wins; chunks of any other type are skipped without error.
            GLB_CHUNK_JSON -> if (json == null) json = bytes.decodeToString(dataStart, end)
        }
        // The offset advances by exactly the declared length, so any padding must already be
        // counted in that length.
        offset = end
    }
    // A container made only of BIN or unknown chunks fails here.
    val jsonText = json ?: throw UnsupportedGlbException("GLB has no JSON chunk")
    return GlbChunks(jsonText, bin)
}

/**
 * Loads a GLB into a [Model]. Any failure other than an
 * [InvalidGlbException] is wrapped in one.
 *
 * [textureOverride], when given, is decoded and used as the base-color
 * image of every material. [maxTextureSidePx] is passed to the texture
 * decoder and must be positive.
 */
fun loadGlb(
    bytes: ByteArray,
    textureOverride: ByteArray? = null,
    maxTextureSidePx: Int = Int.MAX_VALUE,
): Model {
    return try {
        // require sits inside the try, so its IllegalArgumentException is wrapped in
        // InvalidGlbException like every other failure.
        require(maxTextureSidePx > 0) { "maxTextureSidePx must be positive, got $maxTextureSidePx" }
        loadGlbUnchecked(bytes, textureOverride, maxTextureSidePx)
    } catch (error: InvalidGlbException) {
        throw error
    } catch (error: Throwable) {
        throw InvalidGlbException("GLB could not be parsed: ${error::class.simpleName}", error)
    }
}
/**
 * Does the real work without the wrapping, so its exceptions reach the caller in their raw types.
 */
internal fun loadGlbUnchecked(
    bytes: ByteArray,
    textureOverride: ByteArray? = null,
    maxTextureSidePx: Int = Int.MAX_VALUE,
): Model {
    val chunks = splitGlb(bytes)
    val gltf = try {
        // ignoreUnknownKeys lets glTF properties without a matching field pass, while isLenient =
        // false still demands strictly valid JSON syntax.
        GLTF_JSON.decodeFromString(GltfJson.serializer(), chunks.json)
    } catch (e: Exception) {
        throw InvalidGlbException("GLB JSON chunk is not a valid glTF 2.0 document", e)
    }
    val bin = chunks.bin

    val meshes = gltf.meshes.map { gm ->
        Mesh(
            primitives = gm.primitives.map { gp ->
                val posAcc = gp.attributes["POSITION"]
                    ?: throw UnsupportedGlbException("mesh primitive has no POSITION attribute")
                // Accessor values come back as doubles and are narrowed to floats here.
                val positions = readAccessor(gltf, bin, posAcc).toFloatArray()
                // Assumes POSITION is VEC3: for example, 9 floats give 3 vertices, and a count
                // that is not a multiple of 3 is truncated.
                val vertexCount = positions.size / 3
                val normals = gp.attributes["NORMAL"]
                    ?.let { readAccessor(gltf, bin, it).toFloatArray() }
                    ?: FloatArray(vertexCount * 3) { i -> if (i % 3 == 2) 1f else 0f } // default +Z
                // Index values are converted with toInt, which truncates any fractional value
                // toward zero.
                val indices = gp.indices?.let { readAccessor(gltf, bin, it).toIntArray() }
                    ?: IntArray(vertexCount) { it } // non-indexed primitive: implicit sequence
                val texCoords = gp.attributes["TEXCOORD_0"]
                    ?.let { readAccessor(gltf, bin, it).toFloatArray() }
                val joints = gp.attributes["JOINTS_0"]
                    ?.let { readAccessor(gltf, bin, it).toIntArray() }
                val weights = gp.attributes["WEIGHTS_0"]
                    ?.let { readAccessor(gltf, bin, it).toFloatArray() }
                MeshPrimitive(
                    positions = positions,
                    normals = normals,
                    indices = indices,
                    texcoords = texCoords,
                    joints = joints,
                    weights = weights,
                    material = gp.material,
                )
            },
        )
    }

    // Missing TRS parts take glTF identity defaults: zero translation, the (0, 0, 0, 1)
    // quaternion, and unit scale.
    val nodes = gltf.nodes.map { gn ->
        Node(
            translation = gn.translation?.toDoubleArray() ?: doubleArrayOf(0.0, 0.0, 0.0),
            rotation = gn.rotation?.toDoubleArray() ?: doubleArrayOf(0.0, 0.0, 0.0, 1.0),
            scale = gn.scale?.toDoubleArray() ?: doubleArrayOf(1.0, 1.0, 1.0),
            matrix = gn.matrix?.let { mat4From(it.toDoubleArray(), columnMajor = true) },
            children = gn.children,
            mesh = gn.mesh,
            skin = gn.skin,
            name = gn.name,
        )
    }

    val skins = gltf.skins.map { gs ->
        val inverseBind: List<Mat4> = gs.inverseBindMatrices?.let { accIdx ->
            val floats = readAccessor(gltf, bin, accIdx)
            // The number of inverse-bind matrices comes from the accessor's length in 16-float
            // blocks, not from the joint count.
            val count = floats.size / 16
            (0 until count).map { i -> mat4From(floats, i * 16, columnMajor = true) }
        } ?: List(gs.joints.size) { Mat4.identity() }
        Skin(joints = gs.joints, inverseBindMatrices = inverseBind)
    }

    // glTF's default scene is taken as index 0 when none is named.
    val scene = gltf.scene ?: 0
    // The scene index is only range-checked when scenes exist; a document with no scenes yields no
    // roots.
    val roots = if (gltf.scenes.isNotEmpty()) {
        gltf.scenes.getOrNull(scene)?.nodes
            ?: throw InvalidGlbException(
                "scene index $scene is out of range (${gltf.scenes.size})",
            )
    } else {
        emptyList()
    }

    // Declared var because the override below may replace an empty list with a single default
    // material.
    var materials = loadMaterials(gltf, bin, maxTextureSidePx)

    // A supplied texture replaces the base-color image of every material.
    // If the document carries no materials at all to receive the override,
    // create one and point every primitive at it.
    if (textureOverride != null) {
        // Decoded once, and the same DecodedImage instance is assigned to every material.
        val override = decodeImageRgba(textureOverride, maxTextureSidePx)
        if (materials.isEmpty()) {
            materials = listOf(Material())
            for (mesh in meshes) {
                // Every primitive is pointed at the new material 0; with no materials loaded, no
                // earlier index could have been valid.
                for (prim in mesh.primitives) prim.material = 0
            }
        }
        for (mat in materials) {
            mat.baseColorImage = override
            // Marks the base-color image as coming from the override rather than from the
            // document.
            mat.baseColorImageFromTextureOverride = true
        }
    }

    val model = Model(
        meshes = meshes,
        nodes = nodes,
        skins = skins,
        animations = loadAnimations(gltf, bin),
        materials = materials,
        sceneRoots = roots,
    )
    // Computed after the Model exists because the bounds use the model's node world matrices.
    model.normalizationScale = normalizationScale(gltf, bin, model)
    return model
}

// --- materials ----------------------------------------------------------

private fun loadMaterials(gltf: GltfJson, bin: ByteArray, maxTextureSidePx: Int): List<Material> =
    gltf.materials.map { gm ->
        val pbr = gm.pbrMetallicRoughness
        // baseColorFactor is copied element by element at whatever length the document gives,
        // defaulting to opaque white.
        Material(
            baseColorFactor = pbr?.baseColorFactor
                ?.let { f -> FloatArray(f.size) { i -> f[i].toFloat() } }
                ?: floatArrayOf(1f, 1f, 1f, 1f),
            baseColorImage = pbr?.baseColorTexture
                ?.let { decodeGltfTexture(gltf, bin, it, maxTextureSidePx) },
            emissiveFactor = gm.emissiveFactor?.toFiniteFactor(3, "emissiveFactor")
                ?: floatArrayOf(0f, 0f, 0f),
            emissiveImage = gm.emissiveTexture?.let { decodeGltfTexture(gltf, bin, it, maxTextureSidePx) },
            emissiveStrength = (gm.extensions?.emissiveStrength?.emissiveStrength ?: 1.0).also { value ->
                if (!value.isFinite() || value < 0.0) {
                    // The strength defaults to 1.0. Values above Float.MAX_VALUE are clamped
                    // before narrowing, so 1e40 becomes Float.MAX_VALUE rather than infinity.
                    throw UnsupportedGlbException("material emissiveStrength must be finite and non-negative")
                }
            }.coerceAtMost(Float.MAX_VALUE.toDouble()).toFloat(),
            alphaMode = if (gm.alphaMode == null && gm.alphaCutoff != null) {
                // This combination is rejected before the mode itself is mapped.
                throw UnsupportedGlbException("material defines alphaCutoff without alphaMode")
            } else when (gm.alphaMode) {
                "OPAQUE" -> MaterialAlphaMode.OPAQUE
                "MASK" -> MaterialAlphaMode.MASK
                "BLEND" -> MaterialAlphaMode.BLEND
                // A missing alphaMode means OPAQUE.
                null -> MaterialAlphaMode.OPAQUE
                else -> throw UnsupportedGlbException("unsupported material alphaMode '${gm.alphaMode}'")
            },
            alphaCutoff = (gm.alphaCutoff ?: 0.5).also { value ->
                if (!value.isFinite() || value < 0.0) {
                    throw UnsupportedGlbException("material alphaCutoff must be finite and non-negative")
                }
            }.coerceAtMost(Float.MAX_VALUE.toDouble()).toFloat(),
            doubleSided = gm.doubleSided,
        )
    }

/**
 * Requires exactly size entries, all finite and non-negative: [1, 0.5, 0] passes for size 3, while
 * [1, -1, 0] or a 4-element list fails.
 */
private fun List<Double>.toFiniteFactor(size: Int, name: String): FloatArray {
    if (this.size != size || any { !it.isFinite() || it < 0.0 }) {
        throw UnsupportedGlbException("material $name must contain $size finite non-negative values")
    }
    return FloatArray(size) { index -> this[index].coerceAtMost(Float.MAX_VALUE.toDouble()).toFloat() }
}

private fun decodeGltfTexture(
    gltf: GltfJson,
    bin: ByteArray,
    info: GltfTextureInfo,
    maxTextureSidePx: Int,
): DecodedImage {
    // Resolves the texture indirection first: a texture info points at a texture, which points at
    // an image.
    val texture = gltf.textures.getOrNull(info.index)
        ?: throw InvalidGlbException(
            "texture index ${info.index} is out of range (${gltf.textures.size})",
        )
    val source = texture.source
        ?: throw UnsupportedGlbException("texture ${info.index} has no image source")
    return decodeGltfImage(gltf, bin, source, maxTextureSidePx)
}

private fun decodeGltfImage(
    gltf: GltfJson,
    bin: ByteArray,
    imageIndex: Int,
    maxTextureSidePx: Int,
): DecodedImage {
    val image = gltf.images.getOrNull(imageIndex)
        ?: throw InvalidGlbException(
            "image index $imageIndex is out of range (${gltf.images.size})",
        )
    // An image with no bufferView, meaning one referenced outside the container, is rejected.
    val bufferViewIndex = image.bufferView
        ?: throw UnsupportedGlbException("external (non-embedded) images are not supported")
    val view = gltf.bufferViews.getOrNull(bufferViewIndex)
        ?: throw InvalidGlbException(
            "image bufferView $bufferViewIndex is out of range (${gltf.bufferViews.size})",
        )
    val end = view.byteOffset + view.byteLength
    // Bounds the slice against the BIN chunk before copying, so copyOfRange never sees an
    // out-of-range end.
    if (view.byteOffset < 0 || end > bin.size) {
        throw InvalidGlbException(
            "image bufferView $bufferViewIndex spans ${view.byteOffset}..$end, past the buffer",
        )
    }
    // The copy hands the decoder exactly the encoded image bytes and nothing else from the buffer.
    val encodedBytes = bin.copyOfRange(view.byteOffset, end)
    return decodeImageRgba(encodedBytes, maxTextureSidePx)
}

// --- animations ---------------------------------------------------------

private fun loadAnimations(gltf: GltfJson, bin: ByteArray): List<Animation> =
    gltf.animations.map { ga ->
        val channels = ga.channels.mapNotNull { ch ->
            val sampler = ga.samplers.getOrNull(ch.sampler)
                ?: throw InvalidGlbException(
                    "animation sampler ${ch.sampler} is out of range (${ga.samplers.size})",
                )
            // Checked before the target test, so a CUBICSPLINE sampler fails the load even on a
            // channel that would later be dropped.
            if (sampler.interpolation == "CUBICSPLINE") {
                // CUBICSPLINE packs {in-tangent, value, out-tangent}
                // triplets per keyframe, not one value per keyframe -- a
                // different (larger) output accessor shape this loader
                // does not attempt to reinterpret.
                throw UnsupportedGlbException("CUBICSPLINE animation interpolation is not supported")
            }
            // Channels with no target node are silently dropped by mapNotNull.
            val target = ch.target.node ?: return@mapNotNull null
            val times = readAccessor(gltf, bin, sampler.input).toFloatArray()
            val flat = readAccessor(gltf, bin, sampler.output)
            // The component count of the output type splits the flat values: a VEC4 rotation gives
            // 4, a SCALAR gives 1.
            val comps = accessorComponents(gltf, sampler.output)
            // For example, 8 VEC4 keyframes read as 32 doubles become 8 arrays of 4; the comps ==
            // 0 branch avoids dividing by zero.
            val count = if (comps == 0) 0 else flat.size / comps
            val values = List(count) { i ->
                FloatArray(comps) { c -> flat[i * comps + c].toFloat() }
            }
            AnimationChannel(
                targetNode = target,
                path = ch.target.path,
                times = times,
                values = values,
                interpolation = sampler.interpolation,
            )
        }
        // An animation whose channels were all dropped is still kept, with an empty channel list.
        Animation(name = ga.name, channels = channels)
    }

/**
 * Maps an accessor's type string to its component count through TYPE_COUNTS. A bad index and an
 * unknown type raise different exception types.
 */
private fun accessorComponents(gltf: GltfJson, index: Int): Int =
    TYPE_COUNTS[gltf.accessors.getOrNull(index)?.type ?: throw InvalidGlbException(
        "accessor index $index is out of range (${gltf.accessors.size})",
    )] ?: throw UnsupportedGlbException(
        "unknown accessor type \"${gltf.accessors.getOrNull(index)?.type}\"",
    )

// --- normalization ------------------------------------------------------

private fun normalizationScale(gltf: GltfJson, bin: ByteArray, model: Model): Double {
    // World matrices are indexed by node position, so worlds[i] belongs to model.nodes[i].
    val worlds = defaultPoseWorldMatrices(model)
    val lo = doubleArrayOf(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY)
    val hi = doubleArrayOf(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY)
    for ((i, node) in model.nodes.withIndex()) {
        // Nodes without a mesh add nothing to the bounds.
        val meshIndex = node.mesh ?: continue
        val world = worlds[i]
        // Reads the glTF mesh rather than the model mesh because the declared accessor min/max
        // only exist in the document.
        val gltfMesh = gltf.meshes.getOrNull(meshIndex) ?: throw InvalidGlbException(
            "mesh index $meshIndex is out of range (${gltf.meshes.size})",
        )
        for (prim in gltfMesh.primitives) {
            val posAcc = prim.attributes["POSITION"]
                ?: throw UnsupportedGlbException("mesh primitive has no POSITION attribute")
            val acc = gltf.accessors.getOrNull(posAcc)
                ?: throw InvalidGlbException("accessor index $posAcc is out of range")
            // The POSITION min/max declared in the glTF document is
            // enough here -- no need to materialize every vertex just to
            // enumerate 8 bounds corners.
            val minArr = acc.min?.takeIf { it.size >= 3 }
            val maxArr = acc.max?.takeIf { it.size >= 3 }
            val pmin: DoubleArray
            val pmax: DoubleArray
            if (minArr != null && maxArr != null) {
                pmin = doubleArrayOf(minArr[0], minArr[1], minArr[2])
                pmax = doubleArrayOf(maxArr[0], maxArr[1], maxArr[2])
            } else {
                // Fallback: no declared bounds on this accessor, so
                // read the actual vertex data directly.
                val pos = readAccessor(gltf, bin, posAcc)
                // An empty position accessor contributes nothing, so lo and hi keep their infinite
                // starting values.
                if (pos.isEmpty()) continue
                pmin = doubleArrayOf(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY)
                pmax = doubleArrayOf(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY)
                // Steps through positions three at a time, treating them as x, y, z triples.
                for (k in pos.indices step 3) {
                    for (a in 0..2) {
                        if (pos[k + a] < pmin[a]) pmin[a] = pos[k + a]
                        if (pos[k + a] > pmax[a]) pmax[a] = pos[k + a]
                    }
                }
            }
            // Each of the 8 local box corners is transformed using the matrix's upper three rows:
            // the 3x3 part plus the translation column.
            for (cx in 0..1) for (cy in 0..1) for (cz in 0..1) {
                val x = if (cx == 0) pmin[0] else pmax[0]
                val y = if (cy == 0) pmin[1] else pmax[1]
                val z = if (cz == 0) pmin[2] else pmax[2]
                for (a in 0..2) {
                    val v = world[a, 0] * x + world[a, 1] * y + world[a, 2] * z + world[a, 3]
                    if (v < lo[a]) lo[a] = v
                    if (v > hi[a]) hi[a] = v
                }
            }
        }
    }
    // If no mesh contributed any corner, lo is still infinite and the scale falls back to 1.0.
    return if (lo.all { it.isFinite() }) {
        // The largest world-space extent is used; a box spanning 4 × 2 × 1 gives size 4 and scale
        // 0.25.
        val size = (0 until 3).maxOf { hi[it] - lo[it] }
        // A flat or single-point model has size 0, and 1.0 is returned instead of dividing by
        // zero.
        if (size > 0.0) 1.0 / size else 1.0
    } else 1.0
}

// --- accessor readback --------------------------------------------------

private fun DoubleArray.toFloatArray(): FloatArray = FloatArray(size) { this[it].toFloat() }
/**
 * toInt truncates toward zero, so 2.9 becomes 2.
 */
private fun DoubleArray.toIntArray(): IntArray = IntArray(size) { this[it].toInt() }

/**
 * Reads accessor [index] out of [blob] as doubles, one per component.
 */
fun readAccessor(gltf: GltfJson, blob: ByteArray, index: Int): DoubleArray {
    val acc = gltf.accessors.getOrNull(index)
        ?: throw InvalidGlbException(
            "accessor index $index is out of range (${gltf.accessors.size})",
        )
    // Sparse accessors are rejected before anything is read.
    if (acc.sparse != null) throw UnsupportedGlbException("sparse accessors are not supported")
    val component = ComponentType.fromCode(acc.componentType)
        ?: throw UnsupportedGlbException("unknown accessor componentType ${acc.componentType}")
    val ncomp = TYPE_COUNTS[acc.type]
        ?: throw UnsupportedGlbException("unknown accessor type \"${acc.type}\"")
    if (acc.count < 0) {
        throw InvalidGlbException("accessor $index declares a negative count ${acc.count}")
    }
    // The product is computed in Long: for example, a count of 1,000,000,000 VEC3 elements gives
    // 3,000,000,000 components, which is above Int.MAX_VALUE and rejected.
    val totalComponents = acc.count.toLong() * ncomp
    if (totalComponents > Int.MAX_VALUE) {
        throw InvalidGlbException(
            "accessor $index declares ${acc.count} elements of $ncomp components, too many to read",
        )
    }

    val viewIndex = acc.bufferView
        ?: return DoubleArray(totalComponents.toInt()) // no bufferView => zeros per the glTF spec
    val view = gltf.bufferViews.getOrNull(viewIndex)
        ?: throw InvalidGlbException(
            "bufferView index $viewIndex is out of range (${gltf.bufferViews.size})",
        )
    val base = view.byteOffset + acc.byteOffset
    val elemSize = component.byteSize * ncomp
    // Without byteStride, elements are tightly packed: VEC3 FLOAT gives 4 × 3 = 12 bytes.
    val stride = view.byteStride ?: elemSize
    // With a non-negative stride, elements start at increasing offsets, so checking the end of the
    // last one covers all of them. Base 0, stride 12, count 3 and elemSize 12 need a blob of at
    // least 36 bytes; a count of 0 skips the check.
    if (acc.count > 0) {
        val lastElementStart = base.toLong() + stride.toLong() * (acc.count - 1)
        val lastByteEnd = lastElementStart + elemSize
        // The negative-base and negative-stride tests keep the Int offsets in the loop below
        // inside the blob.
        if (base < 0 || stride < 0 || lastByteEnd > blob.size) {
            throw InvalidGlbException(
                "accessor $index reads bytes $base..$lastByteEnd, " +
                    "past the ${blob.size}-byte buffer",
            )
        }
    }
    val out = DoubleArray(totalComponents.toInt())

    // Normalized integer components are divided by the component type's
    // maximum value, computed in float.
    val normalize = acc.normalized && component.isInteger
    // The divisor is the type's maximum; an UNSIGNED_BYTE raw value of 255 becomes 1.0.
    val normDivisor = if (normalize) component.integerMax.toFloat() else 1f

    for (i in 0 until acc.count) {
        // These Int offsets cannot exceed blob.size, because the Long check above already bounded
        // the last element's end.
        val elementStart = base + i * stride
        for (c in 0 until ncomp) {
            val at = elementStart + c * component.byteSize
            val raw: Double = when (component) {
                ComponentType.BYTE -> blob.readI8(at).toDouble()
                ComponentType.UNSIGNED_BYTE -> blob.readU8(at).toDouble()
                ComponentType.SHORT -> blob.readI16Le(at).toDouble()
                ComponentType.UNSIGNED_SHORT -> blob.readU16Le(at).toDouble()
                ComponentType.UNSIGNED_INT -> blob.readU32Le(at).toDouble()
                ComponentType.FLOAT -> blob.readF32Le(at).toDouble()
            }
            // The division happens in float and is then widened, so normalized results carry float
            // rounding; 1/255 comes back as the float value, not the exact double.
            out[i * ncomp + c] = if (normalize) {
                val f = raw.toFloat()
                (f / normDivisor).toDouble()
            } else {
                raw
            }
        }
    }
    // Output is flat: component c of element i is at index i * ncomp + c.
    return out
}
