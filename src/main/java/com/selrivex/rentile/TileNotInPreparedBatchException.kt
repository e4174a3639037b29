package com.selrivex.rentile

/** Raised when a caller asks for a tile outside the prepared batch. */
class TileNotInPreparedBatchException(
    val tile: TileId,
    message: String = "Requested tile is not part of the prepared batch",
) : RentileException(
    code = RentileErrorCode.TILE_NOT_IN_PREPARED_BATCH,
    stage = PipelineStage.LIFECYCLE,
    message = message,
    affectedTiles = listOf(tile),
)
