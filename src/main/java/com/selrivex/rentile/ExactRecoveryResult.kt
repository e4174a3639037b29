/*
 * Outcome of exact retry: tiles upgraded, tiles still substituted, and diagnostics.
 */
package com.selrivex.rentile

data class ExactRecoveryResult(
    val upgradedTiles: Set<TileId>,
    val remainingSubstitutedTiles: Set<TileId>,
    val diagnostics: List<RenderDiagnostic> = emptyList(),
)
