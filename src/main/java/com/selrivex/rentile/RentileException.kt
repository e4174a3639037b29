/*
 * Sealed base for pipeline failures, carrying an error code, the failing stage, diagnostics and
 * affected tile ids.
 */
package com.selrivex.rentile

sealed class RentileException(
    val code: RentileErrorCode,
    val stage: PipelineStage,
    message: String?,
    val diagnostics: List<RenderDiagnostic> = emptyList(),
    val affectedTiles: List<TileId> = emptyList(),
    cause: Throwable? = null,
) : Exception(message, cause)
