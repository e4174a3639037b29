/*
 * Holds two index arrays: labels in visible tiles and labels in padded tiles.
 */
package com.mineto.ta.shared.render.world.surface

internal data class LabelTerrainSelection(
    val terrainIndices: IntArray,
    val candidateIndices: IntArray,
)
