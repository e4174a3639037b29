/*
 * Names one tile by kind, cache key and z/x/y, with equality and hashing over all five fields.
 */
package com.mineto.ta.shared.render.math.tiles

data class RequirementKey(
    val kind: TileKind,
    val cacheKey: String,
    val z: Int,
    val x: Int,
    val y: Int
)
