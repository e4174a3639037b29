package com.mineto.ta.shared.render.gl

/**
 * One attribute within a bound vertex buffer, as recovered from its packed `<n><type>` format token: which
 * shader attribute it feeds, how the GPU reads it, and where it sits in the interleaved stride.
 */
internal data class VertexAttribute(
    val name: String,
    /** Component count, already range-checked to `1..4` ([parseVertexFormat] throws otherwise). */
    val components: Int,
    val type: VertexAttributeType,
    /**
     * Byte offset from the start of the vertex: the sum of `components * 4` over the preceding attributes
     * plus any preceding `x` padding bytes.
     */
    val offsetBytes: Int,
)
