package com.mineto.ta.shared.render.assets

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsBytes
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess

/**
 * A [AssetFetcher] that fetches assets using a Ktor [HttpClient].
 * Supports providing custom headers and throws [AssetFetchException] on
 * non-success HTTP responses.
 */
public class KtorAssetFetcher(
    private val client: HttpClient,
    private val extraHeaders: Map<String, String> = emptyMap(),
) : AssetFetcher {
    override suspend fun fetch(url: String): ByteArray {
        val request = HttpRequestBuilder().apply {
            url(url)
            headers {
                // append adds each pair as a further value rather than replacing a header of the
                // same name.
                extraHeaders.forEach { (name, value) -> append(name, value) }
            }
            method = HttpMethod.Get
        }

        val response = HttpStatement(request, client).execute()
        // Any status outside 2xx throws. Only 429 and 5xx are flagged retryable, so other 4xx
        // errors are treated as final.
        if (!response.status.isSuccess()) {
            // Rate limiting and server errors may succeed on a later attempt.
            val isRetryable = response.status.value == 429 || response.status.value >= 500
            throw AssetFetchException(
                "HTTP ${response.status.value} ${response.status.description} for ${redactUrl(url, "")}",
                isRetryable,
            )
        }

        // Error responses throw before their body is read.
        return response.bodyAsBytes()
    }
}
