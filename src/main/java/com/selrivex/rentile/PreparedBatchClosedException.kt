package com.selrivex.rentile

/** Raised when a closed prepared batch is used. */
class PreparedBatchClosedException(
    message: String = "Prepared batch is closed",
) : RentileException(
    code = RentileErrorCode.PREPARED_BATCH_CLOSED,
    stage = PipelineStage.LIFECYCLE,
    message = message,
)
