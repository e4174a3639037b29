package com.selrivex.rentile.internal

import com.selrivex.rentile.RentileException
import kotlin.coroutines.cancellation.CancellationException

/** A resource acquisition's result kept as a value, so sibling acquisitions can go on. */
internal sealed interface AcquisitionOutcome<out T> {
    class Success<T>(val value: T) : AcquisitionOutcome<T>

    class Failure(val error: RentileException) : AcquisitionOutcome<Nothing>
}

/**
 * Runs [block], turning a Rentile failure into [AcquisitionOutcome.Failure]; cancellation and
 * other throwables pass through.
 */
internal suspend fun <T> DefaultBasemapRasterizer.acquireOutcome(block: suspend () -> T): AcquisitionOutcome<T> =
    try {
        AcquisitionOutcome.Success(block())
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (failure: RentileException) {
        AcquisitionOutcome.Failure(failure)
    }
