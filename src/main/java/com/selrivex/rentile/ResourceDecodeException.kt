package com.selrivex.rentile

/** Acquired bytes could not be decoded or composed. */
class ResourceDecodeException(
    message: String,
    resourceClass: ResourceClass,
    sanitizedResourceId: String,
    diagnostics: List<RenderDiagnostic> = emptyList(),
    affectedTiles: List<TileId> = emptyList(),
    cause: Throwable? = null,
) : ResourceAcquisitionException(
    message = message,
    resourceClass = resourceClass,
    sanitizedResourceId = sanitizedResourceId,
    diagnostics = diagnostics,
    affectedTiles = affectedTiles,
    cause = cause,
    code = RentileErrorCode.RESOURCE_DECODE_FAILED,
)
