/*
 * Optional conditional and Accept header values, each null by default.
 */
package com.selrivex.rentile

data class TransportRequestMetadata(
    val ifNoneMatch: String? = null,
    val ifModifiedSince: String? = null,
    val accept: String? = null,
)
