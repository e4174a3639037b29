/*
 * Signals that more tiles needed substitution than the policy allows, keeping both counts and
 * reusing the primary failure as cause and sole diagnostics source.
 */
package com.selrivex.rentile

/**
 * Affected tiles are supplied by the caller, not derived from the counts.
 */
class TileSubstitutionLimitException(
    val maximumSubstitutedTiles: Int,
    val requiredSubstitutedTiles: Int,
    val primaryFailure: ResourceAcquisitionException,
    affectedTiles: List<TileId>,
    message: String = "Tile substitution allowance was exceeded",
) : RentileException(
    code = RentileErrorCode.TILE_SUBSTITUTION_LIMIT_EXCEEDED,
    stage = PipelineStage.RESOURCE_ACQUISITION,
    message = message,
    diagnostics = primaryFailure.diagnostics,
    affectedTiles = affectedTiles,
    cause = primaryFailure,
)
