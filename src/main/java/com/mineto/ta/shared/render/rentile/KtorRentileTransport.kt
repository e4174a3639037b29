/*
 * Fetches a Rentile resource over HTTP with a Ktor client. It sends the request's conditional and
 * Accept headers, streams the body into memory under the request's byte cap, and turns selected
 * response headers into TransportResponseMetadata. Coroutine cancellation passes through
 * unchanged, while every other failure, including exceeding the cap, is rethrown as a new
 * RentileHostTransportException. The injected clock is used only to turn a Cache-Control seconds
 * value into an absolute expiry time.
 */
package com.mineto.ta.shared.render.rentile

import com.selrivex.rentile.ResourceTransport
import com.selrivex.rentile.TransportRequest
import com.selrivex.rentile.TransportResponse
import com.selrivex.rentile.TransportResponseMetadata
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpHeaders
import io.ktor.utils.io.readAvailable
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.coroutines.cancellation.CancellationException

/** Rentile transport backed by a Ktor [HttpClient]. */
@OptIn(ExperimentalTime::class)
class KtorRentileTransport(
    private val client: HttpClient,
    private val nowEpochMillis: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) : ResourceTransport {
    override suspend fun execute(request: TransportRequest): TransportResponse {
        try {
            val response = client.get(request.url) {
                headers {
                    // Each header is appended only when its metadata field is non-null.
                    request.metadata.ifNoneMatch?.let { append(HttpHeaders.IfNoneMatch, it) }
                    request.metadata.ifModifiedSince?.let { append(HttpHeaders.IfModifiedSince, it) }
                    request.metadata.accept?.let { append(HttpHeaders.Accept, it) }
                }
            }
            val channel = response.bodyAsChannel()
            val chunks = ArrayList<ByteArray>()
            var total = 0L
            // Read the body chunk by chunk, enforcing the request's size limit.
            while (true) {
                // A fresh buffer is allocated on every pass because full buffers are stored
                // without copying, so reusing one would overwrite bytes already kept.
                val chunk = ByteArray(RENTILE_IO_BUFFER_BYTES)
                val read = channel.readAvailable(chunk)
                // A negative count means the channel is closed and the body is complete.
                if (read < 0) break
                if (read == 0) continue
                total += read
                // The cap is checked against the running total before the chunk is kept, so with a
                // cap of 10, reads of 8 and 4 bytes fail on the second read.
                if (total > request.maxResponseBytes) {
                    throw RentileHostTransportException()
                }
                chunks.add(if (read == chunk.size) chunk else chunk.copyOf(read))
            }
            // total equals the sum of the stored chunk sizes, so the copies below fill the array
            // exactly.
            val body = ByteArray(total.toInt())
            var offset = 0
            chunks.forEach { chunk ->
                chunk.copyInto(body, offset)
                offset += chunk.size
            }

            val headers = response.headers
            val status = response.status.value
            val expiresAtEpochMillis = headers[HttpHeaders.CacheControl]
                ?.let { maxAgeSeconds(it) }
                ?.let { nowEpochMillis() + it * 1000L }
            val vary = headers[HttpHeaders.Vary]
                ?.split(',')
                ?.map { it.trim() }
                ?.filter { it.isNotEmpty() }
                ?: emptyList()
            // Only an integer number of seconds is understood, so a date value yields null. A
            // negative value is clamped to 0, and "120" becomes 120000 ms.
            val retryAfterMillis = headers[HttpHeaders.RetryAfter]
                ?.trim()
                ?.toLongOrNull()
                ?.let { it.coerceAtLeast(0L) * 1000L }
            // The header value is passed through as sent and is not compared with the body's
            // actual length.
            val contentLength = headers[HttpHeaders.ContentLength]?.toLongOrNull()
            val metadata = TransportResponseMetadata(
                headers[HttpHeaders.ContentType],
                headers[HttpHeaders.ETag],
                headers[HttpHeaders.LastModified],
                headers[HttpHeaders.CacheControl],
                expiresAtEpochMillis,
                vary,
                retryAfterMillis,
                headers[HttpHeaders.Location],
                contentLength,
            )
            return TransportResponse(status, body, metadata)
        } catch (e: CancellationException) {
            // Cancellation is rethrown as is so that the catch-all below does not turn it into a
            // transport failure.
            throw e
        } catch (e: RentileHostTransportException) {
            throw RentileHostTransportException()
        } catch (e: Throwable) {
            // Any other failure surfaces as a host transport failure.
            throw RentileHostTransportException()
        }
    }
}
