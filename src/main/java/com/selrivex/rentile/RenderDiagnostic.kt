package com.selrivex.rentile

/** One observation made while preparing or rendering; [details] never hold URLs or secrets. */
data class RenderDiagnostic(
    val code: RentileErrorCode,
    val severity: DiagnosticSeverity,
    val stage: PipelineStage,
    val details: Map<String, String> = emptyMap(),
    val affectedTiles: List<TileId> = emptyList(),
)
