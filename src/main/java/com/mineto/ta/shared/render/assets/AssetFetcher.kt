package com.mineto.ta.shared.render.assets

import java.util.concurrent.CancellationException

import kotlin.time.TimeSource

/**
 * Resolves an asset URL to its bytes.
 */
interface AssetFetcher {
    /**
     * Suspending, so implementations may do network or disk I/O without blocking.
     */
    suspend fun fetch(url: String): ByteArray
}

/** Wraps this fetcher so listener callbacks and thrown failures only carry
 *  [secret]-redacted URLs and messages. */
fun AssetFetcher.redacting(secret: String, listener: TileFetchListener? = null): AssetFetcher =
    object : AssetFetcher {
        override suspend fun fetch(url: String): ByteArray {
            val redacted = redactUrl(url, secret)
            val start = TimeSource.Monotonic.markNow()
            try {
                // The wrapped fetcher gets the raw URL; only the listener and errors see the
                // redacted form.
                val bytes = this@redacting.fetch(url)
                listener?.onSuccess(redacted, bytes.size, start.elapsedNow().inWholeMilliseconds)
                return bytes
            } catch (cause: CancellationException) {
                // Cancellation passes through unwrapped and unreported, so coroutine cancellation
                // keeps working.
                throw cause
            } catch (failure: Throwable) {
                // The original failure is not attached as cause, so its unredacted text cannot
                // escape; other exception types become non-retryable.
                val sanitized = AssetFetchException(
                    "asset fetch failed for $redacted (${failure::class.simpleName}: ${redactUrl(failure.message.orEmpty(), secret)})",
                    retryable = (failure as? AssetFetchException)?.retryable ?: false,
                    forbidsFallback = (failure as? AssetFetchException)?.forbidsFallback ?: false,
                )
                listener?.onFailure(redacted, sanitized, start.elapsedNow().inWholeMilliseconds)
                throw sanitized
            }
        }
    }

/**
 * An [AssetFetcher] over a plain fetch function; a null result fails as a non-retryable
 * [AssetFetchException].
 */
fun AssetFetcher(fetchBytes: suspend (String) -> ByteArray?): AssetFetcher =
    object : AssetFetcher {
        override suspend fun fetch(url: String): ByteArray =
            fetchBytes(url) ?: throw AssetFetchException("no bytes for ${redactUrl(url, "")}")
    }
