/*
 * Pairs a tile requirement with a frame number that itself falls outside retention.
 */
package com.mineto.ta.shared.render.math.tiles

data class TileRequirementUse(
    val requirement: TileRequirement,
    val retainUntilFrameExclusive: Int
)
