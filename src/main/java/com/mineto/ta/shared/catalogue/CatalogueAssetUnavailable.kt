package com.mineto.ta.shared.catalogue

/** Thrown when a reference has neither resolvable bytes nor a bundled substitute. */
public class CatalogueAssetUnavailable(
    reference: String,
    cause: Throwable?
) : Exception("no bytes and no stand-in for $reference", cause)
