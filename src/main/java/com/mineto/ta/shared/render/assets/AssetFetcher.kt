package com.mineto.ta.shared.render.assets

/**
 * Resolves an asset URL to its bytes.
 */
interface AssetFetcher {
    /**
     * Suspending, so implementations may do network or disk I/O without blocking.
     */
    suspend fun fetch(url: String): ByteArray
}
