package com.selrivex.rentile

/**
 * Result of normalized raw resource storage, with byte data copied defensively.
 */
class StoredRawResource(bytes: ByteArray, val contentDigest: String, val metadata: RawResourceMetadata) {
    private val storedBytes = bytes.copyOf()
    /**
     * Returns a fresh copy on each read, so callers cannot mutate stored bytes.
     */
    val bytes: ByteArray get() = storedBytes.copyOf()
    override fun toString(): String = "StoredRawResource(contentDigest=$contentDigest, byteCount=${storedBytes.size}, metadata=$metadata)"
}
