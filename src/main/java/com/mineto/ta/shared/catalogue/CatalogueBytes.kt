package com.mineto.ta.shared.catalogue

import com.mineto.ta.shared.render.assets.AssetCache
import com.mineto.ta.shared.render.assets.AssetFetcher
import java.util.concurrent.CancellationException
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toPath
import okio.buffer

private const val FILE_URL_SCHEME = "file://"

/** Resolves catalogue references to bytes at the I/O seam. */
public class CatalogueBytes(
    private val cache: AssetCache,
    private val fetcher: AssetFetcher,
    private val bundled: BundledSubstitute,
    private val record: SubstitutionRecord,
    private val fileSystem: FileSystem
) {
    /** Clears the asset cache. */
    public suspend fun clear() {
        cache.clear()
    }

    /** Returns a local path for `file://` or absolute references, otherwise `null`. */
    private fun localReference(reference: String): Path? =
        when {
            reference.startsWith(FILE_URL_SCHEME) ->
                reference.removePrefix(FILE_URL_SCHEME).toPath()
            reference.startsWith("/") -> reference.toPath()
            else -> null
        }

    /** Returns the cached on-device path for a remote asset, fetching it if needed. */
    public suspend fun path(url: String): Path = cache.getOrFetch(url) { key -> fetcher.fetch(key) }

    /**
     * Returns bytes for [reference], falling back to a bundled substitute on failure.
     * A successful resolve clears the substitution record for the reference;
     * cancellation is rethrown untouched.
     */
    public suspend fun resolve(reference: String): ByteArray {
        return try {
            val bytes = localReference(reference)?.let { filePath ->
                fileSystem.source(filePath).buffer().use { it.readByteArray() }
            } ?: cache.readBytes(path(reference))
            record.clear(reference)
            bytes
        } catch (cancellation: CancellationException) {
            // This must come before the Throwable catch, or a cancelled resolve would be served a
            // substitute.
            throw cancellation
        } catch (failure: Throwable) {
            // Without a substitute, the original failure is kept as the cause.
            val substitute = bundled.bytesFor(reference)
                ?: throw CatalogueAssetUnavailable(reference, failure)
            // A reference is noted only when a substitute is actually returned.
            record.note(reference)
            substitute
        }
    }
}
