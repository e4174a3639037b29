package com.mineto.ta.shared.render.rentile

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import java.io.File
import java.io.RandomAccessFile
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okio.FileSystem
import okio.Path

private val processFileLocks = ConcurrentHashMap<String, Mutex>()
private val processFileLockUsers = HashMap<String, Int>()

internal fun createRentileHttpClient(): HttpClient = HttpClient(OkHttp) {
    // Redirect responses are returned to callers instead of being followed automatically.
    followRedirects = false
}

internal suspend fun <T> withPlatformFileLock(
    fileSystem: FileSystem,
    path: Path,
    block: suspend () -> T,
): T {
    val key = path.toString()
    val processLock = synchronized(processFileLocks) {
        processFileLockUsers[key] = (processFileLockUsers[key] ?: 0) + 1
        processFileLocks.getOrPut(key) { Mutex() }
    }
    // The mutex comes first because FileChannel locks are held per JVM, so a second overlapping
    // lock from this process would throw instead of waiting.
    return try { processLock.withLock {
        // Only the real disk can hold an OS lock; other file systems rely on the mutex alone.
        if (fileSystem != FileSystem.SYSTEM) {
            block()
        } else {
            withContext(Dispatchers.IO) {
                // Parents are created so that "rw" mode can create the lock file.
                val lockFile = File(path.toString()).apply { parentFile?.mkdirs() }
                RandomAccessFile(lockFile, "rw").use { raf ->
                    raf.channel.lock().use { block() }
                }
            }
        }
    } } finally {
        synchronized(processFileLocks) {
            val remaining = (processFileLockUsers[key] ?: 1) - 1
            if (remaining == 0) {
                processFileLockUsers.remove(key)
                processFileLocks.remove(key)
            } else {
                processFileLockUsers[key] = remaining
            }
        }
    }
}

internal fun randomUuidString(): String = UUID.randomUUID().toString()

internal fun Throwable.isOutOfMemoryError(): Boolean = this is OutOfMemoryError
