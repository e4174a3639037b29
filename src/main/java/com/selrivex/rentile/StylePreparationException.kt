package com.selrivex.rentile

/** Exception thrown when a style cannot be prepared. */
class StylePreparationException(
    message: String,
    diagnostics: List<RenderDiagnostic> = emptyList(),
    cause: Throwable? = null,
) : RentileException(
    code = RentileErrorCode.STYLE_PREPARATION_FAILED,
    stage = PipelineStage.STYLE_PREPARATION,
    message = message,
    diagnostics = diagnostics,
    cause = cause,
)
