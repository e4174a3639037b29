/*
 * Wraps a failed tile substitution as a resource-acquisition RentileException. The primary
 * acquisition failure becomes the cause, and its diagnostics come first, followed by those of
 * every substitution attempt in order.
 */
package com.selrivex.rentile

class TileSubstitutionException(
    val tile: TileId,
    val resourceClass: ResourceClass,
    val sanitizedResourceId: String,
    val attemptedStrategies: List<TileSubstitutionStrategy>,
    val primaryFailure: ResourceAcquisitionException,
    val substitutionFailures: List<RentileException>,
    message: String = "No eligible tile substitute could be acquired",
) : RentileException(
    code = RentileErrorCode.TILE_SUBSTITUTION_FAILED,
    stage = PipelineStage.RESOURCE_ACQUISITION,
    message = message,
    diagnostics = primaryFailure.diagnostics +
        substitutionFailures.flatMap(RentileException::diagnostics),
    affectedTiles = listOf(tile),
    cause = primaryFailure,
)
