/*
 * Walks the paginated catalogue from page one, following each page's `next` link until it is null
 * or blank, and returns the raw JSON bodies in fetch order. Each body is decoded only to validate
 * it and read its link, and decode failures are wrapped in `CatalogueInvalidResponseException`.
 */
package com.mineto.ta.shared.catalogue

import com.mineto.ta.shared.render.assets.AssetFetcher

/** Fetches, validates and collects every page of the catalogue. */
class CatalogueClient(
    private val baseUrl: String,
    private val fetcher: AssetFetcher,
) {
    suspend fun fetchAllPages(): List<String> {
        val pages = mutableListOf<String>()
        var nextUrl: String? = catalogueFirstPageUrl(baseUrl)
        while (nextUrl != null) {
            val body = fetcher.fetch(nextUrl).decodeToString()
            val page = try {
                catalogueJson.decodeFromString(CataloguePageWire.serializer(), body)
            } catch (invalid: Throwable) {
                throw CatalogueInvalidResponseException(invalid)
            }
            pages += body
            nextUrl = page.next.takeIf { !it.isNullOrBlank() }
            // The check runs after the page is added, so a chain of exactly 200 pages succeeds,
            // while a 201st page is fetched and then rejected.
            if (pages.size > MAX_PAGES) {
                throw CatalogueInvalidResponseException(
                    IllegalStateException("catalogue pagination exceeded $MAX_PAGES pages; refusing to loop")
                )
            }
        }
        if (pages.isEmpty()) {
            throw CatalogueInvalidResponseException(IllegalStateException("catalogue returned no pages"))
        }
        return pages
    }

    private companion object {
        const val MAX_PAGES = 200
    }
}

/**
 * Trailing slashes are trimmed first, so a base URL with or without a final slash yields the same
 * first-page URL.
 */
fun catalogueFirstPageUrl(baseUrl: String): String =
    baseUrl.trimEnd('/') + "/travel_animator/v0/android/models/?search=&page=1"
