/*
 * Hands out a persisted session value, but only for requests to one fixed origin. The value is
 * stored as a two-line file: a UUID, then an expiry in epoch milliseconds. sessionFor holds a file
 * lock across the read and any rotation, so concurrent callers sharing the file do not each write
 * a new session. A missing or malformed file is deleted and replaced. Each replacement is written
 * to a temporary file and then atomically moved into place.
 */
package com.mineto.ta.shared.render.rentile

import java.util.concurrent.CancellationException
import kotlin.text.Regex
import kotlin.text.RegexOption
import kotlin.time.Clock
import okio.FileSystem
import okio.Path

class PersistentMapTilerSessionProvider(
    private val fileSystem: FileSystem,
    persistentDirectory: Path,
    private val nowEpochMillis: () -> Long = { Clock.System.now().toEpochMilliseconds() },
    private val newUuid: () -> String = ::randomUuidString,
) : HostMapSessionProvider {
    private val path = persistentDirectory.resolve("rentile").resolve("maptiler-session-v1")

    /** File lock guarding reads and rotations of the session file. */
    private val lockPath = persistentDirectory.resolve("rentile").resolve("maptiler-session-v1.lock")

    // Returns null for any other origin. Otherwise the stored session is kept while its expiry is
    // strictly after now; for example, expiry 1000 at now 1000 causes a rotation.
    override suspend fun sessionFor(origin: String): HostMapSession? {
        if (origin != "https://api.maptiler.com") return null
        return withPlatformFileLock(fileSystem, lockPath) {
            val now = nowEpochMillis()
            val current = readSession()
            if (current != null && current.expiresAtEpochMillis > now) return@withPlatformFileLock current
            rotate(now)
        }
    }

    private fun readSession(): HostMapSession? = try {
        fileSystem.read(path) {
            val value = readUtf8LineStrict().trim()
            val expiresAt = readUtf8LineStrict().trim().toLong()
            check(UUID_PATTERN.matches(value))
            HostMapSession(value, expiresAt)
        }
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        // A missing file, fewer than two lines, a non-numeric expiry or a value failing the
        // pattern all land here, and the null result makes the caller rotate.
        fileSystem.delete(path, mustExist = false)
        null
    }

    private fun rotate(now: Long): HostMapSession {
        val value = newUuid().lowercase()
        check(UUID_PATTERN.matches(value))
        // For example, now 1_000 gives an expiry of 14_401_000.
        val next = HostMapSession(value, now + SESSION_TTL_MILLIS)
        val parent = checkNotNull(path.parent)
        fileSystem.createDirectories(parent)
        // The temporary name embeds the new value and sits beside the target, so the move stays
        // within one directory.
        val temporary = parent.resolve(".${path.name}.$value.tmp")
        try {
            fileSystem.write(temporary, mustCreate = false) {
                writeUtf8(value).writeByte('\n'.code)
                writeDecimalLong(next.expiresAtEpochMillis).writeByte('\n'.code)
            }
            fileSystem.atomicMove(temporary, path)
        } finally {
            // After a successful move this finds nothing; on failure it removes the partial file
            // while the exception still propagates.
            fileSystem.delete(temporary, mustExist = false)
        }
        return next
    }

    private companion object {
        /** Four hours. */
        const val SESSION_TTL_MILLIS = 14_400_000L

        val UUID_PATTERN = Regex(
            "^[0-9a-f]{8}-[0-9a-f]{4}-[1-5][0-9a-f]{3}" +
                "-[89ab][0-9a-f]{3}-[0-9a-f]{12}$",
            RegexOption.IGNORE_CASE,
        )
    }
}
