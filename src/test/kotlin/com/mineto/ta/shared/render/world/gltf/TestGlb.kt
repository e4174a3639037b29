/*
 * Assembles a GLB from a fixed binary buffer and a glTF document whose bufferViews address that
 * buffer by byte offset. bin writes positions, indices, keyframe times and translations, in that
 * order, as little-endian 4-byte values. json's four bufferViews point at those slices, and glb
 * wraps the JSON and the binary as chunks after the header. Tests vary the interpolation, the
 * sparse flag, the JSON text, the binary chunk or the magic to get invalid or unsupported input.
 */
package com.mineto.ta.shared.render.world.gltf

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Builds a small GLB for tests: one tetrahedron mesh (magenta unless [json] is given a colour) on node 0 and one LINEAR
 * animation sliding that node along +X. [json] lets a test patch the document before packing.
 */
object TestGlb {
    /**
     * Four vertices of three floats each: 48 bytes, bufferView 0.
     */
    private val positions = floatArrayOf(-0.5f, 0f, -0.5f, 0.5f, 0f, -0.5f, 0f, 0f, 0.5f, 0f, 0.8f, 0f)
    /**
     * Twelve indices, four triangles: 48 bytes at offset 48.
     */
    private val indices = intArrayOf(0, 1, 2, 0, 3, 1, 1, 3, 2, 2, 3, 0)
    /**
     * Keyframes at 0 and 1: 8 bytes at offset 96.
     */
    private val times = floatArrayOf(0f, 1f)
    /**
     * Translations (0,0,0) then (1,0,0): 24 bytes at offset 104.
     */
    private val translations = floatArrayOf(0f, 0f, 0f, 1f, 0f, 0f)

    fun bin(): ByteArray {
        // (12 + 12 + 2 + 6) × 4 = 128 bytes.
        val buf = ByteBuffer.allocate((positions.size + indices.size + times.size + translations.size) * 4)
            .order(ByteOrder.LITTLE_ENDIAN)
        positions.forEach { buf.putFloat(it) }
        indices.forEach { buf.putInt(it) }
        times.forEach { buf.putFloat(it) }
        translations.forEach { buf.putFloat(it) }
        return buf.array()
    }

    /**
     * The offsets and lengths in bufferViews are hard-coded to bin's layout, and byteLength is
     * taken from bin().size.
     */
    fun json(interpolation: String = "LINEAR", sparse: Boolean = false, color: String = "0.8,0.0,0.8"): String = """
        {"asset":{"version":"2.0"},"scene":0,"scenes":[{"nodes":[0]}],
         "nodes":[{"mesh":0,"name":"body"}],
         "meshes":[{"primitives":[{"attributes":{"POSITION":0},"indices":1,"material":0}]}],
         "materials":[{"pbrMetallicRoughness":{"baseColorFactor":[$color,1.0]}}],
         "buffers":[{"byteLength":${bin().size}}],
         "bufferViews":[{"buffer":0,"byteOffset":0,"byteLength":48},{"buffer":0,"byteOffset":48,"byteLength":48},
                        {"buffer":0,"byteOffset":96,"byteLength":8},{"buffer":0,"byteOffset":104,"byteLength":24}],
         "accessors":[{"bufferView":0,"componentType":5126,"count":4,"type":"VEC3","min":[-0.5,0,-0.5],"max":[0.5,0.8,0.5]${if (sparse) ",\"sparse\":{\"count\":1}" else ""}},
                      {"bufferView":1,"componentType":5125,"count":12,"type":"SCALAR"},
                      {"bufferView":2,"componentType":5126,"count":2,"type":"SCALAR"},
                      {"bufferView":3,"componentType":5126,"count":2,"type":"VEC3"}],
         "animations":[{"name":"run","samplers":[{"input":2,"output":3,"interpolation":"$interpolation"}],
                        "channels":[{"sampler":0,"target":{"node":0,"path":"translation"}}]}]}
    """.trimIndent()

    /** Packs [json] and [bin] into a GLB container; a null chunk is left out. */
    fun glb(json: String? = json(), bin: ByteArray? = bin(), magic: Int = GLB_MAGIC): ByteArray {
        val chunks = ArrayList<Pair<Int, ByteArray>>()
        // JSON is padded with spaces (0x20) and the binary with zero bytes, each to a multiple of
        // 4.
        json?.let { chunks += GLB_CHUNK_JSON to it.encodeToByteArray().padded(0x20) }
        bin?.let { chunks += GLB_CHUNK_BIN to it.padded(0) }
        val total = GLB_HEADER_BYTES + chunks.sumOf { GLB_CHUNK_HEADER_BYTES + it.second.size }
        val out = ByteBuffer.allocate(total).order(ByteOrder.LITTLE_ENDIAN)
        out.putInt(magic).putInt(GLB_VERSION).putInt(total)
        // Each chunk is its data length, its type, then the data.
        for ((type, data) in chunks) out.putInt(data.size).putInt(type).put(data)
        return out.array()
    }

    /**
     * Rounds up to a multiple of 4: a size of 125 becomes 128, with three pad bytes.
     */
    private fun ByteArray.padded(pad: Int): ByteArray =
        copyOf((size + 3) / 4 * 4).also { for (i in size until it.size) it[i] = pad.toByte() }
}
