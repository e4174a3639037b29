package com.mineto.ta.shared.render.assets

/**
 * Observer for tile fetch outcomes, reporting the URL, payload size or error, and latency.
 */
interface TileFetchListener {
    fun onSuccess(url: String, byteCount: Int, latencyMs: Long)
    /**
     * Same url and latency as onSuccess, with the error replacing byteCount.
     */
    fun onFailure(url: String, error: Throwable, latencyMs: Long)
}
