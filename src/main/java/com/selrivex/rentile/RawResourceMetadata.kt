/*
 * Headers and timing kept with stored resource bytes; only the storage time is required.
 */
package com.selrivex.rentile

data class RawResourceMetadata(
    val contentType: String? = null,
    val etag: String? = null,
    val lastModified: String? = null,
    val freshUntilEpochMillis: Long? = null,
    val storedAtEpochMillis: Long,
)
