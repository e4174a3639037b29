package com.mineto.ta.shared.render.rentile

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import java.io.File
import java.io.RandomAccessFile
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okio.FileSystem
import okio.Path

/** A path's in-process lock and the number of callers holding or waiting for it. */
private class ProcessFileLock(val mutex: Mutex = Mutex(), var users: Int = 0)

// Guarded by its own monitor; an entry is removed when its last user leaves.
private val processFileLocks = HashMap<String, ProcessFileLock>()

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
        processFileLocks.getOrPut(key) { ProcessFileLock() }.also { it.users += 1 }
    }
    // The mutex comes first because FileChannel locks are held per JVM, so a second overlapping
    // lock from this process would throw instead of waiting.
    return try { processLock.mutex.withLock {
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
            processLock.users -= 1
            if (processLock.users == 0) processFileLocks.remove(key)
        }
    }
}

internal fun randomUuidString(): String = UUID.randomUUID().toString()

internal fun Throwable.isOutOfMemoryError(): Boolean = this is OutOfMemoryError
