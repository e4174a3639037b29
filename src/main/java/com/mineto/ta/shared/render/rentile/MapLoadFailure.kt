/*
 * Turns map-load failures into user-facing advice and writes a structured technical log entry for
 * them. Both functions check the same failure families in the same order: out-of-memory first,
 * then MapOutputStoreException, then RentileException. For the third family, advice is chosen from
 * the failure that primaryFailure unwraps, while the log keeps the outer exception's code and
 * stage. Throwables outside these families give null advice and are not logged.
 */
package com.mineto.ta.shared.render.rentile

import com.mineto.ta.shared.logging.LogLevel
import com.mineto.ta.shared.logging.SharedLogger
import com.selrivex.rentile.BatchRenderException
import com.selrivex.rentile.RentileException
import com.selrivex.rentile.ResourceAcquisitionException
import com.selrivex.rentile.ResourceStoreException
import com.selrivex.rentile.SafetyLimitException
import com.selrivex.rentile.TileSubstitutionException
import com.selrivex.rentile.TileSubstitutionLimitException

/**
 * Returns null, not FAILED, for throwables of none of the three families, so callers can tell
 * "unclassified" apart from "known failure".
 */
internal fun Throwable.mapLoadAdviceOrNull(): MapLoadAdvice? =
    when {
        this.isOutOfMemoryError() -> MapLoadAdvice.MEMORY
        this is MapOutputStoreException -> MapLoadAdvice.STORAGE
        // Advice follows the unwrapped cause, so a BatchRenderException wrapping a
        // ResourceStoreException yields STORAGE.
        this is RentileException -> when (val primary = this.primaryFailure()) {
            is ResourceAcquisitionException -> when (primary.statusCode) {
                // A missing status code or 408 counts as connectivity; for example 503 maps to
                // SERVICE_UNAVAILABLE and 404 falls to FAILED.
                null, 408 -> MapLoadAdvice.CONNECTIVITY
                429, in 500..599 -> MapLoadAdvice.SERVICE_UNAVAILABLE
                else -> MapLoadAdvice.FAILED
            }
            is ResourceStoreException -> MapLoadAdvice.STORAGE
            is SafetyLimitException -> if (
                primary.limitName.contains("memory", ignoreCase = true) ||
                    primary.limitName.contains("gpu", ignoreCase = true)
            ) MapLoadAdvice.MEMORY else MapLoadAdvice.FAILED
            else -> MapLoadAdvice.FAILED
        }
        else -> null
    }

internal fun logTechnicalMapFailure(context: String, failure: Throwable): Boolean {
    if (failure.isOutOfMemoryError()) {
        SharedLogger.log(
            LogLevel.ERROR,
            "MapLoad",
            "out_of_memory",
            fields = mapOf("context" to context),
        )
        return true
    }
    if (failure is MapOutputStoreException) {
        SharedLogger.log(
            LogLevel.ERROR,
            "MapLoad",
            "output_store_failed",
            fields = mapOf("context" to context),
        )
        return true
    }
    // Returns false without logging anything for non-Rentile failures.
    val rentile = (failure as? RentileException) ?: return false
    val primary = rentile.primaryFailure()
    val acquisition = primary as? ResourceAcquisitionException
    val substitutionLimit = rentile as? TileSubstitutionLimitException
    val substitutionFailure = rentile as? TileSubstitutionException
    // The event name and stage come from the outer exception, the resource fields from the
    // unwrapped cause, and the substitution fields only from the outer exception; every absent
    // value becomes "none", so each entry carries the same keys.
    SharedLogger.log(
        LogLevel.ERROR,
        "MapLoad",
        rentile.code.name,
        fields = mapOf(
            "context" to context,
            "stage" to rentile.stage.name,
            "resourceClass" to (acquisition?.resourceClass?.name ?: "none"),
            "resourceId" to (acquisition?.sanitizedResourceId ?: "none"),
            "status" to (acquisition?.statusCode?.toString() ?: "none"),
            "affectedTileCount" to rentile.affectedTiles.size.toString(),
            "substitutionMaximum" to (substitutionLimit?.maximumSubstitutedTiles?.toString() ?: "none"),
            "substitutionRequired" to (substitutionLimit?.requiredSubstitutedTiles?.toString() ?: "none"),
            "substitutionStrategies" to substitutionFailure?.attemptedStrategies
                ?.joinToString(",") { it.name }
                .orEmpty()
                .ifEmpty { "none" },
            "substitutionFailureCount" to (
                substitutionFailure?.substitutionFailures?.size?.toString() ?: "none"
            ),
        ),
    )
    return true
}

/** Unwraps batch and substitution wrappers down to the failure that caused them. */
private tailrec fun RentileException.primaryFailure(): RentileException =
    when (this) {
        is BatchRenderException -> primaryFailure.primaryFailure()
        is TileSubstitutionLimitException -> primaryFailure
        is TileSubstitutionException -> primaryFailure
        else -> this
    }
