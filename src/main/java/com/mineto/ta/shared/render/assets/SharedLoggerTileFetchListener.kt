/*
 * Forwards tile fetch outcomes to SharedLogger as structured entries under the "TileFetch" tag:
 * successes at INFO with byte count and latency, failures at WARN with a one-line failure summary.
 * Every URL and every piece of error text goes through redactUrl with the configured secret before
 * it is logged.
 */
package com.mineto.ta.shared.render.assets

import com.mineto.ta.shared.logging.LogLevel
import com.mineto.ta.shared.logging.SharedLogger

/**
 * A [TileFetchListener] that forwards success/failure completions to [SharedLogger] with every
 * logged URL redacted against [configuredSecret].
 */
public class SharedLoggerTileFetchListener(
    private val configuredSecret: String,
) : TileFetchListener {

    override fun onSuccess(url: String, byteCount: Int, latencyMs: Long) {
        SharedLogger.log(
            LogLevel.INFO,
            "TileFetch",
            "Tile fetch completed",
            fields = mapOf(
                "result" to "success",
                "url" to redactUrl(url, configuredSecret),
                "byteCount" to byteCount.toString(),
                "latencyMs" to latencyMs.toString(),
            ),
        )
    }

    override fun onFailure(url: String, error: Throwable, latencyMs: Long) {
        // Redact the error's class name and message as well as the URL.
        val errorType = redactUrl(error::class.simpleName ?: "Throwable", configuredSecret)
        val errorMessage = redactUrl(error.message ?: "", configuredSecret)
        // A null message redacts to an empty string, so the summary is then only the type name,
        // for example "IOException" rather than "IOException: ".
        val sanitizedFailure = if (errorMessage.isEmpty()) errorType else "$errorType: $errorMessage"
        // The summary and the separate errorType and errorMessage fields are built from the same
        // redacted values, so each carries only redacted text.
        SharedLogger.log(
            LogLevel.WARN,
            "TileFetch",
            "Tile fetch failed",
            sanitizedFailure,
            mapOf(
                "result" to "failure",
                "url" to redactUrl(url, configuredSecret),
                "latencyMs" to latencyMs.toString(),
                "errorType" to errorType,
                "errorMessage" to errorMessage,
            ),
        )
    }
}
