package com.mineto.ta.shared.catalogue

import com.mineto.ta.shared.render.assets.AssetFetcher

internal class MapStyleClient(
    private val baseUrl: String,
    private val fetcher: AssetFetcher,
) {
    /**
     * Fetches every page. Returns the raw response bodies so the caller can
     * persist them verbatim. Failure to fetch ANY page discards the entire chain.
     */
    suspend fun fetchAllPages(): List<String> {
        val bodies = mutableListOf<String>()
        var nextUrl: String? = mapStyleFirstPageUrl(baseUrl)
        while (nextUrl != null) {
            // Fetch errors pass through unwrapped, so the caller reports them as TRANSIENT rather
            // than INVALID_RESPONSE.
            val body = fetcher.fetch(nextUrl).decodeToString()
            val page = try {
                catalogueJson.decodeFromString(MapStylePageWire.serializer(), body)
            } catch (error: Throwable) {
                throw CatalogueInvalidResponseException(error)
            }
            bodies += body
            // A null or blank next link ends the chain.
            nextUrl = page.next.takeUnless { it.isNullOrBlank() }
            // Checked after appending, so exactly 200 pages succeed and a 201st page throws.
            if (bodies.size > MAX_PAGES) {
                throw CatalogueInvalidResponseException(
                    IllegalStateException("map-style pagination exceeded $MAX_PAGES pages"),
                )
            }
        }
        if (bodies.isEmpty()) {
            throw CatalogueInvalidResponseException(
                IllegalStateException("map-style catalogue returned no pages"),
            )
        }
        return bodies
    }

    private companion object {
        // Defensive cap for a broken server pagination chain.
        const val MAX_PAGES = 200
    }
}
