/*
 * Caches prepared rasterizer styles behind a mutex and, when a remote style is served from cache,
 * starts a one-time background re-preparation that swaps in the new result if its digest differs.
 * prepareStyle is the entry point and may start validations on a supervisor scope, so one failed
 * validation does not cancel the others. close cancels and awaits those jobs before clearing state
 * and shutting down the rasterizer and the optional HTTP client.
 */
package com.mineto.ta.shared.render.rentile

import com.selrivex.rentile.BasemapRasterizer
import com.selrivex.rentile.CompatibilityPolicy
import com.selrivex.rentile.PreparedStyle
import com.selrivex.rentile.RentileException
import com.selrivex.rentile.StyleInput

import io.ktor.client.HttpClient

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

data class ProcessRentile(
    val rasterizer: BasemapRasterizer,
    val outputStore: RentileOutputStore,
    val httpClient: HttpClient?,
) {
    private val preparedStyleLock = Mutex()
    /**
     * Keyed by sha256Hex of the URL, plus "-" and the document digest when bytes were supplied, so
     * one URL with different prefetched documents gets separate entries.
     */
    private val preparedStyles = mutableMapOf<String, PreparedStyle>()
    /**
     * Keys are only removed by close, so each key is revalidated at most once per instance; it is
     * only mutated while preparedStyleLock is held.
     */
    private val styleValidationsStarted = mutableSetOf<String>()
    private val styleValidationJob = SupervisorJob()
    private val styleValidationScope = CoroutineScope(
        styleValidationJob + Dispatchers.Default,
    )

    suspend fun prepareStyle(
        styleUrl: String,
        document: ByteArray? = null,
    ): PreparedStyle =
        preparedStyleLock.withLock {
            val documentDigest = document?.let(::sha256Hex)
            val documentSuffix = documentDigest?.let { "-$it" }.orEmpty()
            val key = "${sha256Hex(styleUrl.encodeToByteArray())}$documentSuffix"
            preparedStyles[key]?.let { cached ->
                recordHostCacheMetric("STYLE_PROGRAM_CACHE_HIT")
                // Only remote entries are revalidated; a prefetched entry's key already includes
                // its content digest.
                if (document == null) startStyleValidation(key, styleUrl, cached.digest)
                return@withLock cached
            }

            recordHostCacheMetric("STYLE_PROGRAM_CACHE_MISS")
            val input = if (document != null) {
                StyleInput.Prefetched(
                    bytes = document,
                    canonicalIdentity = checkNotNull(documentDigest),
                    baseUri = styleUrl,
                )
            } else {
                StyleInput.Remote(styleUrl)
            }
            // Preparation runs inside the lock, so concurrent callers wait even for other URLs; if
            // it throws, nothing is cached.
            val prepared = rasterizer.prepare(input, CompatibilityPolicy.RentileV1)
            preparedStyles[key] = prepared
            prepared
        }

    // Re-fetches a cached remote style once in the background and replaces the cache entry if its digest changed.
    private fun startStyleValidation(
        key: String,
        styleUrl: String,
        currentDigest: String,
    ) {
        if (!styleValidationsStarted.add(key)) return
        styleValidationScope.launch {
            try {
                val refreshed = rasterizer.prepare(
                    StyleInput.Remote(styleUrl),
                    CompatibilityPolicy.RentileV1,
                )
                val changed = refreshed.digest != currentDigest
                // Re-preparation above runs outside the lock; only the swap takes it.
                preparedStyleLock.withLock {
                    if (changed) preparedStyles[key] = refreshed
                }
                recordHostCacheMetric(
                    if (changed) "STYLE_REFRESHED" else "STYLE_VALIDATED",
                )
            } catch (cancelled: CancellationException) {
                // Rethrown so cancellation from close is not counted as a validation failure.
                throw cancelled
            } catch (failure: Throwable) {
                // The code is the RentileException code name, or "HOST" when the failure is
                // another type or has no code.
                recordHostCacheMetric(
                    "STYLE_VALIDATION_FAILED",
                    mapOf(
                        "code" to (failure as? RentileException)?.code?.name
                            .orEmpty()
                            .ifEmpty { "HOST" },
                    ),
                )
            }
        }
    }

    suspend fun close() {
        // Cancelling first keeps running validations from writing into the cache after it is
        // cleared.
        styleValidationJob.cancelAndJoin()
        preparedStyleLock.withLock {
            preparedStyles.clear()
            styleValidationsStarted.clear()
        }
        rasterizer.close()
        // The finally block closes the HTTP client even when awaitClosed throws.
        try {
            rasterizer.awaitClosed()
        } finally {
            httpClient?.close()
        }
    }
}
