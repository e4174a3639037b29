package com.selrivex.rentile

/** Exception thrown when resource bytes cannot be stored. */
class ResourceStoreException(
    message: String,
    diagnostics: List<RenderDiagnostic> = emptyList(),
    cause: Throwable? = null,
) : RentileException(
    code = RentileErrorCode.RESOURCE_STORE_FAILED,
    stage = PipelineStage.RESOURCE_STORAGE,
    message = message,
    diagnostics = diagnostics,
    cause = cause,
)
