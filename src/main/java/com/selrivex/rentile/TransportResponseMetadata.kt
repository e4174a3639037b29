package com.selrivex.rentile

/** Response headers the pipeline reads; every field defaults to absent. */
data class TransportResponseMetadata(
    val contentType: String? = null,
    val etag: String? = null,
    val lastModified: String? = null,
    val cacheControl: String? = null,
    val expiresAtEpochMillis: Long? = null,
    val vary: List<String> = emptyList(),
    val retryAfterMillis: Long? = null,
    val location: String? = null,
    val contentLength: Long? = null,
)
