package com.mineto.ta.shared.render.assets

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okio.FileSystem
import okio.Path
import okio.buffer

/**
 * A tiny on-disk byte cache. Bytes already cached for a URL are read back instead of
 * re-downloaded. Access to each cached file is serialized through a per-path lock.
 */
class AssetCache(
    private val fileSystem: FileSystem,
    cacheDir: Path,
    namespace: String = "assets",
) {
    private val root: Path = assetCacheRoot(cacheDir, namespace)
    private val locksGuard = Mutex()
    private val locks = mutableMapOf<Path, Mutex>()

    private suspend fun lockFor(path: Path): Mutex = locksGuard.withLock {
        locks.getOrPut(path) { Mutex() }
    }

    suspend fun getOrFetch(url: String, fetch: suspend (String) -> ByteArray): Path {
        val path = root / assetCacheFileName(url)
        // URLs mapping to the same path share one lock, so only the first fetches; later calls
        // find the file.
        return lockFor(path).withLock { getOrFetchLocked(url, fetch, path) }
    }

    suspend fun readBytes(path: Path): ByteArray = lockFor(path).withLock {
        fileSystem.source(path).buffer().use { it.readByteArray() }
    }

    suspend fun clear() {
        locksGuard.withLock {
            // Wait for every in-flight file operation before wiping the cache directory.
            val activeLocks = locks.values.toList()
            // Taken while the guard is held; no method here holds a path lock while waiting for
            // the guard, so no deadlock.
            val acquired = ArrayList<Mutex>(activeLocks.size)
            try {
                activeLocks.forEach { it.lock(); acquired.add(it) }
                fileSystem.deleteRecursively(root, mustExist = false)
                // Path locks are kept so callers already holding one stay serialized with new callers.
            } finally {
                acquired.asReversed().forEach { it.unlock() }
            }
        }
    }

    private suspend fun getOrFetchLocked(
        url: String,
        fetch: suspend (String) -> ByteArray,
        path: Path,
    ): Path {
        if (fileSystem.exists(path)) return path
        // A throwing fetch writes nothing and releases the lock, so later calls retry.
        val data = fetch(url)
        atomicWrite(fileSystem, path, data)
        return path
    }
}
