package com.selrivex.rentile

/** A resource could not be acquired; [statusCode] is null when no HTTP response arrived. */
open class ResourceAcquisitionException(
    message: String,
    val resourceClass: ResourceClass,
    val sanitizedResourceId: String,
    val statusCode: Int? = null,
    diagnostics: List<RenderDiagnostic> = emptyList(),
    affectedTiles: List<TileId> = emptyList(),
    cause: Throwable? = null,
    code: RentileErrorCode = RentileErrorCode.RESOURCE_ACQUISITION_FAILED,
) : RentileException(
    code = code,
    stage = PipelineStage.RESOURCE_ACQUISITION,
    message = message,
    diagnostics = diagnostics,
    affectedTiles = affectedTiles,
    cause = cause,
)
