/*
 * Describes one fetch: URL, resource class, a positive response-size cap and optional request
 * metadata.
 */
package com.selrivex.rentile

class TransportRequest(
    val url: String,
    val resourceClass: ResourceClass,
    val maxResponseBytes: Long,
    val metadata: TransportRequestMetadata = TransportRequestMetadata(),
) {
    init {
        require(maxResponseBytes > 0)
    }

    /**
     * Omits the URL so printed requests never expose it.
     */
    override fun toString(): String =
        "TransportRequest(resourceClass=$resourceClass, maxResponseBytes=$maxResponseBytes, url=<redacted>)"
}
