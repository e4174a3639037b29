/*
 * Memoizes only the most recent successfully decoded cover, so asking again for that path skips
 * loading and decoding until invalidate runs.
 */
package com.mineto.ta.shared.preview.ui

/** Single-entry cover cache keyed by path. */
class PreviewCoverIntroCache<T>(
    private val loadBytes: suspend (String) -> ByteArray?,
    private val decode: suspend (ByteArray) -> T?,
) {
    private var cachedPath: String? = null
    private var cachedValue: T? = null

    suspend fun value(path: String): T? {
        if (path == cachedPath) return cachedValue
        val decoded = loadBytes(path)?.let { decode(it) }
        // A failed load or decode returns null and leaves the previous entry cached.
        if (decoded != null) {
            cachedPath = path
            cachedValue = decoded
        }
        return decoded
    }

    fun invalidate() {
        cachedPath = null
        cachedValue = null
    }
}
