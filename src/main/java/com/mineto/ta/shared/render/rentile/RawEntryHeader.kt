package com.mineto.ta.shared.render.rentile

import kotlinx.serialization.Serializable

/** Immutable raw-layer entry metadata. */
@Serializable
internal data class RawEntryHeader(
    val version: Int,
    val contentDigest: String,
    val contentType: String?,
    val etag: String?,
    val lastModified: String?,
    val freshUntilEpochMillis: Long?,
    val storedAtEpochMillis: Long,
)
