package com.mineto.ta.shared.render.assets

/** Resolves an asset reference to its bytes. */
fun interface AssetResolver {
    /**
     * A null result is allowed, so callers must handle it explicitly.
     */
    suspend fun resolve(reference: String): ByteArray?
}
