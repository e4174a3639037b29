/*
 * Batch render failure that wraps one primary failure as its cause and keeps that failure's stage.
 * By default it also takes that failure's diagnostics and affected tiles, alongside any concurrent
 * failures.
 */
package com.selrivex.rentile

class BatchRenderException internal constructor(
    message: String,
    val primaryFailure: RentileException,
    val concurrentFailures: List<RentileException> = emptyList(),
    diagnostics: List<RenderDiagnostic> = primaryFailure.diagnostics,
    affectedTiles: List<TileId> = primaryFailure.affectedTiles,
) : RentileException(
    code = RentileErrorCode.BATCH_RENDER_FAILED,
    stage = primaryFailure.stage,
    message = message,
    diagnostics = diagnostics,
    affectedTiles = affectedTiles,
    cause = primaryFailure,
)
