package com.mineto.ta.shared.catalogue

/** Supplies stand-in bytes for a reference that cannot be resolved. */
public interface BundledSubstitute {
    /** Returns `null` when no stand-in exists for [reference]. */
    public suspend fun bytesFor(reference: String): ByteArray?
}
