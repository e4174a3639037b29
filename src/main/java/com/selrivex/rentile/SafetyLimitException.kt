package com.selrivex.rentile

/** Exception thrown when a safety limit is exceeded. */
class SafetyLimitException(
    message: String,
    val limitName: String,
    val limit: Long,
    val observed: Long,
    stage: PipelineStage,
    diagnostics: List<RenderDiagnostic> = emptyList(),
    affectedTiles: List<TileId> = emptyList(),
) : RentileException(
    code = RentileErrorCode.SAFETY_LIMIT_EXCEEDED,
    stage = stage,
    message = message,
    diagnostics = diagnostics,
    affectedTiles = affectedTiles,
)
