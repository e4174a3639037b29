/*
 * Stores raw resources as files under a cache directory, one entry file per key, and every read,
 * write and removal holds a platform file lock on a sibling lock file. Entry paths come from a
 * SHA-256 digest of the key, spread over two-character subdirectories. Writes publish the header
 * and bytes through a temporary file and an atomic move. Reads delete any entry that fails to
 * parse or whose version or content digest does not match, and return null.
 */
package com.mineto.ta.shared.render.rentile

import com.selrivex.rentile.RawResourceKey
import com.selrivex.rentile.RawResourceMetadata
import com.selrivex.rentile.RawResourceStore
import com.selrivex.rentile.StoredRawResource
import java.util.concurrent.CancellationException
import kotlin.random.Random
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import okio.FileSystem
import okio.Path
import okio.buffer
import okio.use

class OkioRentileRawResourceStore(
    private val fileSystem: FileSystem,
    cacheDirectory: Path,
) : RawResourceStore {

    private val root = cacheDirectory.resolve("rentile").resolve("raw")
    private val json = Json {
        // Unknown header fields make decoding fail, so read treats such entries as unreadable and
        // removes them.
        ignoreUnknownKeys = false
    }

    override suspend fun read(key: RawResourceKey): StoredRawResource? {
        val path = pathFor(key)
        return withPlatformFileLock(fileSystem, lockPath(path)) {
            runCatching {
                // Entry layout: one JSON header line, then the raw content bytes.
                val (header, bytes) = fileSystem.source(path).buffer().use { source ->
                    val header = json.decodeFromString<RawEntryHeader>(
                        source.readUtf8LineStrict(RENTILE_RAW_HEADER_LIMIT_BYTES),
                    )
                    header to source.readByteArray()
                }
                // A failed check throws, and getOrElse below turns it into deletion and a null
                // result, as it does for a header line that is missing or over the limit.
                check(header.version == RENTILE_RAW_ENTRY_VERSION)
                check(header.contentDigest == sha256Hex(bytes))
                StoredRawResource(
                    bytes = bytes,
                    contentDigest = header.contentDigest,
                    metadata = RawResourceMetadata(
                        contentType = header.contentType,
                        etag = header.etag,
                        lastModified = header.lastModified,
                        freshUntilEpochMillis = header.freshUntilEpochMillis,
                        storedAtEpochMillis = header.storedAtEpochMillis,
                    ),
                )
            }.getOrElse { error ->
                if (error is CancellationException) throw error
                // Cancellation is rethrown above, so a cancelled read never deletes the entry; any
                // other failure discards the file while the lock is still held.
                fileSystem.delete(path, mustExist = false)
                null
            }
        }
    }

    override suspend fun write(key: RawResourceKey, resource: StoredRawResource) {
        val path = pathFor(key)
        withPlatformFileLock(fileSystem, lockPath(path)) {
            val parent = checkNotNull(path.parent)
            fileSystem.createDirectories(parent)
            // The temporary file sits in the entry's own directory, so the move below stays within
            // one directory, and the random hex suffix keeps its name distinct.
            val temporary = parent.resolve(".${path.name}.${Random.nextLong().toString(16)}.tmp")
            try {
                val header = RawEntryHeader(
                    version = RENTILE_RAW_ENTRY_VERSION,
                    contentDigest = resource.contentDigest,
                    contentType = resource.metadata.contentType,
                    etag = resource.metadata.etag,
                    lastModified = resource.metadata.lastModified,
                    freshUntilEpochMillis = resource.metadata.freshUntilEpochMillis,
                    storedAtEpochMillis = resource.metadata.storedAtEpochMillis,
                )
                fileSystem.sink(temporary, mustCreate = false).buffer().use { sink ->
                    sink.writeUtf8(json.encodeToString(RawEntryHeader.serializer(), header))
                    sink.writeByte('\n'.code)
                    sink.write(resource.bytes)
                }
                fileSystem.atomicMove(temporary, path)
            } finally {
                // After a successful move the temporary path no longer exists and this delete does
                // nothing; after a failure it removes the partial file.
                fileSystem.delete(temporary, mustExist = false)
            }
        }
    }

    override suspend fun remove(key: RawResourceKey) {
        val path = pathFor(key)
        withPlatformFileLock(fileSystem, lockPath(path)) {
            fileSystem.delete(path, mustExist = false)
        }
    }

    internal fun pathFor(key: RawResourceKey): Path {
        // The class name and stable id are joined with a colon before hashing, so a digest
        // starting "ab" gives root/ab/<digest>.entry.
        val digest = sha256Hex("${key.resourceClass.name}:${key.stableId}".encodeToByteArray())
        return root.resolve(digest.take(2)).resolve("$digest.entry")
    }

    /**
     * The lock sits beside its entry as "<digest>.entry.lock", so each key has its own lock,
     * shared by read, write and remove.
     */
    private fun lockPath(entry: Path): Path = checkNotNull(entry.parent).resolve(entry.name + ".lock")
}
