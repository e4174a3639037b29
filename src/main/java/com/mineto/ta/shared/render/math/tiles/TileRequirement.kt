/*
 * Identifies one tile by kind, source and z/x/y coordinates.
 */
package com.mineto.ta.shared.render.math.tiles

data class TileRequirement(
    val kind: TileKind,
    val source: TileSourceSpec,
    val z: Int,
    val x: Int,
    val y: Int
) {
    /**
     * A new key is built on each read and carries only the source's cacheKey.
     */
    val key get() = RequirementKey(kind, source.cacheKey, z, x, y)
}
