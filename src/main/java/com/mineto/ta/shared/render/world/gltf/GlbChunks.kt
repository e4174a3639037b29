package com.mineto.ta.shared.render.world.gltf

/**
 * The two chunks of a GLB container.
 * @property json Decoded JSON text of the JSON chunk.
 * @property bin  Raw BIN chunk bytes.
 */
class GlbChunks(
    val json: String,
    val bin: ByteArray,
)
