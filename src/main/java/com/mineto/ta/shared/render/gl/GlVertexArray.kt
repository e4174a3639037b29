package com.mineto.ta.shared.render.gl

/**
 * An asset's geometry, resident on the GPU.
 */
class GlVertexArray(
    val id: Int,
    val program: GlProgram,
    val vertexCount: Int,
    /** 0 when not indexed. */
    val indexCount: Int,
) {
    /**
     * Only a positive index count means indexed; zero or a negative count does not.
     */
    val isIndexed: Boolean get() = indexCount > 0

    override fun toString(): String =
        "GlVertexArray(id=$id, program=${program.id}, vertexCount=$vertexCount, indexCount=$indexCount)"
}
