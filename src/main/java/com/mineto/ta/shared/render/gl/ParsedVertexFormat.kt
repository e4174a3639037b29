package com.mineto.ta.shared.render.gl

/**
 * The attributes a shader's vertex layout declares, with the stride needed to step through them.
 */
internal data class ParsedVertexFormat(
    val attributes: List<VertexAttribute>,
    /** The interleaved vertex stride in bytes. */
    val strideBytes: Int,
)
