/*
 * Holds a received status code, validated to 100..599, plus body bytes and response metadata.
 */
package com.selrivex.rentile

class TransportResponse(
    val statusCode: Int,
    body: ByteArray,
    val metadata: TransportResponseMetadata = TransportResponseMetadata(),
) {
    /**
     * Copied here and again on every read, so neither the caller's array nor a returned array can
     * change the stored body.
     */
    private val bodyBytes = body.copyOf()

    init {
        require(statusCode in 100..599)
    }

    val body: ByteArray
        get() = bodyBytes.copyOf()

    /**
     * Prints only the byte count, never body contents.
     */
    override fun toString(): String =
        "TransportResponse(statusCode=$statusCode, byteCount=${bodyBytes.size}, metadata=$metadata)"
}
