// Stand-in for the Rentile engine's resource loading (the engine itself is not part of this
// project): reads the raw store, fetches through the configured transport, stores what arrives;
// and the URL resolution the acquirers and the style compiler share.
package com.selrivex.rentile.internal

import com.selrivex.rentile.MetricName
import com.selrivex.rentile.RawResourceKey
import com.selrivex.rentile.RawResourceMetadata
import com.selrivex.rentile.RentileConfiguration
import com.selrivex.rentile.RentileMetric
import com.selrivex.rentile.ResourceAcquisitionException
import com.selrivex.rentile.ResourceClass
import com.selrivex.rentile.ResourceStoreException
import com.selrivex.rentile.StoredRawResource
import com.selrivex.rentile.TileId
import com.selrivex.rentile.TransportRequest
import com.selrivex.rentile.TransportRequestMetadata
import java.net.URI
import kotlin.coroutines.cancellation.CancellationException
import okio.ByteString.Companion.toByteString

internal class ResourceLoader(private val configuration: RentileConfiguration) {

    /**
     * A fresh stored copy is used as is; a stale one is revalidated with its validators, and a
     * 304 keeps its bytes. Other non-2xx answers and transport failures fail the resource.
     */
    suspend fun load(
        resourceClass: ResourceClass,
        url: String,
        sanitizedId: String,
        affectedTiles: List<TileId> = emptyList(),
    ): ByteArray {
        val key = RawResourceKey(resourceClass, url)
        val now = configuration.clock.nowEpochMillis()
        val stored = try {
            configuration.rawStore.read(key)
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (_: Exception) {
            null
        }
        if (stored != null && (stored.metadata.freshUntilEpochMillis ?: Long.MIN_VALUE) > now) {
            configuration.metrics.recordSafely(RentileMetric(MetricName.RAW_STORE_HIT, resourceClass = resourceClass))
            return stored.bytes
        }
        val response = try {
            configuration.transport.execute(
                TransportRequest(
                    withCredentials(url),
                    resourceClass,
                    Long.MAX_VALUE,
                    TransportRequestMetadata(stored?.metadata?.etag, stored?.metadata?.lastModified),
                ),
            )
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (failure: Exception) {
            throw ResourceAcquisitionException(
                "Resource could not be fetched", resourceClass, sanitizedId,
                affectedTiles = affectedTiles, cause = failure,
            )
        }
        val metadata = response.metadata
        if (response.statusCode == 304 && stored != null) {
            store(key, stored.bytes, stored.metadata.copy(freshUntilEpochMillis = metadata.expiresAtEpochMillis, storedAtEpochMillis = now))
            configuration.metrics.recordSafely(RentileMetric(MetricName.RAW_STORE_REVALIDATED, resourceClass = resourceClass))
            return stored.bytes
        }
        if (response.statusCode !in 200..299) {
            throw ResourceAcquisitionException(
                "Resource fetch answered HTTP ${response.statusCode}", resourceClass, sanitizedId,
                statusCode = response.statusCode, affectedTiles = affectedTiles,
            )
        }
        val body = response.body
        store(key, body, RawResourceMetadata(metadata.contentType, metadata.etag, metadata.lastModified, metadata.expiresAtEpochMillis, now))
        configuration.metrics.recordSafely(RentileMetric(MetricName.RESOURCE_FETCHED, resourceClass = resourceClass))
        return body
    }

    private suspend fun store(key: RawResourceKey, bytes: ByteArray, metadata: RawResourceMetadata) {
        try {
            configuration.rawStore.write(key, StoredRawResource(bytes, bytes.toByteString().sha256().hex(), metadata))
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (failure: Exception) {
            throw ResourceStoreException("Resource could not be stored", cause = failure)
        }
    }

    /** Adds the origin's map session and `key` credential as query parameters when they exist. */
    private suspend fun withCredentials(url: String): String {
        val uri = runCatching { URI(url) }.getOrNull() ?: return url
        if (uri.scheme == null || uri.host == null) return url
        val origin = "${uri.scheme}://${uri.host}" + if (uri.port >= 0) ":${uri.port}" else ""
        val extra = buildList {
            configuration.sessionProvider.sessionFor(origin)?.let { add("session=${it.value}") }
            if (!Regex("[?&]key=").containsMatchIn(url)) {
                configuration.credentials.credentialFor(origin, "key")?.let { add("key=${it.value}") }
            }
        }
        if (extra.isEmpty()) return url
        return url + (if ('?' in url) "&" else "?") + extra.joinToString("&")
    }
}

/**
 * Resolves [reference] against [base]; absolute references and a null base leave it as is. Tile
 * template braces are escaped around the resolution, since URI rejects them.
 */
internal fun resolveUrl(base: String?, reference: String): String {
    if (base == null) return reference
    fun escape(text: String) = text.replace("{", "%7B").replace("}", "%7D")
    return runCatching { URI(escape(base)).resolve(escape(reference)).toString().replace("%7B", "{").replace("%7D", "}") }
        .getOrDefault(reference)
}
