/*
 * Serves tile bytes from a disk cache, calling the injected fetch on a miss and storing the result
 * at the tile's path; a per-path Mutex serializes calls for one tile.
 */
package com.mineto.ta.shared.render.assets

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okio.FileSystem
import okio.Path

class TileClient(
    private val fileSystem: FileSystem,
    cacheDir: Path,
    private val fetch: suspend (url: String) -> ByteArray,
) {
    private val root: Path = cacheDir.resolve("tiles")
    private val keyLocksGuard = Mutex()
    private val keyLocks = mutableMapOf<Path, Mutex>()

    /**
     * Guarded so concurrent callers always share one Mutex per path.
     */
    private suspend fun lockFor(path: Path): Mutex = keyLocksGuard.withLock {
        keyLocks.getOrPut(path) { Mutex() }
    }

    /**
     * Tile (3, 5, 2) maps to root/<hash of cacheKey>/3/5/2.tile.
     */
    fun pathFor(source: TileSource, z: Int, x: Int, y: Int): Path =
        root.resolve(sha256Hex(source.cacheKey))
            .resolve(z.toString())
            .resolve(x.toString())
            .resolve("$y.tile")

    suspend fun get(source: TileSource, z: Int, x: Int, y: Int): ByteArray {
        val path = pathFor(source, z, x, y)
        lockFor(path).withLock {
            readOrNull(fileSystem, path)?.let { cached ->
                refreshRecency(path)
                return cached
            }
            // If fetch throws, nothing is written and the exception propagates.
            val fetched = fetch(source.urlFor(z, x, y))
            atomicWrite(fileSystem, path, fetched)
            return fetched
        }
    }
}
