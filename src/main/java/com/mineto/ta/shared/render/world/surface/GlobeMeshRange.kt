/*
 * Marks a run of vertices as a first index and a count.
 */
package com.mineto.ta.shared.render.world.surface

internal data class GlobeMeshRange(
    val firstVertex: Int,
    val vertexCount: Int,
)
