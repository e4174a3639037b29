/*
 * Serves as a key for an element asset, comparing the reference string and the byte content.
 */
package com.mineto.ta.shared.render.annotations.element

internal class ElementAssetIdentity(
    private val reference: String,
    bytes: ByteArray,
) {
    /**
     * The copy means later writes to the caller's array cannot change equality.
     */
    private val bytes = bytes.copyOf()
    /**
     * The hash is computed once, from the same reference and byte content that equals compares.
     */
    private val hash = 31 * reference.hashCode() + bytes.contentHashCode()

    override fun equals(other: Any?): Boolean {
        return other is ElementAssetIdentity &&
            reference == other.reference &&
            bytes.contentEquals(other.bytes)
    }

    override fun hashCode(): Int = hash
}
