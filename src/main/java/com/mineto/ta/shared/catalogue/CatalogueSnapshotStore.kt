package com.mineto.ta.shared.catalogue

import java.io.IOException
import kotlin.time.Clock
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.FileSystem
import okio.Path
import okio.buffer

class CatalogueSnapshotStore(
    private val fileSystem: FileSystem,
    cacheDir: Path,
    directoryName: String = "catalogue",
    private val nowEpochSeconds: () -> Long = { Clock.System.now().epochSeconds },
) {
    private val root: Path = cacheDir / directoryName
    // Staging and previous are siblings of root under cacheDir, so each swap is a rename within
    // one directory.
    private val staging: Path = cacheDir / "$directoryName.staging"
    private val previous: Path = cacheDir / "$directoryName.previous"
    private val sidecar: Path = root / SIDECAR_FILE_NAME

    //  null = no committed snapshot, or a page named by the sidecar could not be read;
    //  otherwise every page the sidecar names, in order
    fun read(): List<String>? {
        val fetch = readSidecar() ?: return null
        // A page_count of 0 yields an empty list, which is distinct from null (no snapshot).
        return (0 until fetch.page_count).map { index ->
            try {
                fileSystem.source(root / pageFileName(index)).buffer().use { it.readUtf8() }
            } catch (_: IOException) {
                // `map` is inline, so this returns null from read() itself, not just from the
                // lambda; one unreadable page discards the whole snapshot.
                return null
            }
        }
    }

    fun fetchedAtEpochSeconds(): Long? = readSidecar()?.fetched_at_epoch_seconds

    //  Removes the committed snapshot together with any staging or previous directory
    fun clear() {
        fileSystem.deleteRecursively(root, mustExist = false)
        fileSystem.deleteRecursively(staging, mustExist = false)
        fileSystem.deleteRecursively(previous, mustExist = false)
    }

    //  Stage the whole snapshot (pages + sidecar), then atomic directory swap
    fun write(pages: List<String>) {
        // Discard any staging left by an interrupted earlier write.
        fileSystem.deleteRecursively(staging, mustExist = false)
        fileSystem.createDirectories(staging)
        pages.forEachIndexed { index, body ->
            fileSystem.sink(staging / pageFileName(index)).buffer().use { it.writeUtf8(body) }
        }
        //  The staged write completes before the committed root is touched. The commit
        //  is rename(root→previous) then rename(staging→root), each atomic, and
        //  `previous` is deleted only after the commit rename succeeded
        fileSystem.sink(staging / SIDECAR_FILE_NAME).buffer().use {
            it.writeUtf8(
                catalogueJson.encodeToString(Fetch(
                    page_count = pages.size,
                    fetched_at_epoch_seconds = nowEpochSeconds(),
                ))
            )
        }
        // Clear any leftover `previous` first, so that the move of `root` onto that path has no
        // existing target.
        fileSystem.deleteRecursively(previous, mustExist = false)
        val hadSnapshot = fileSystem.exists(root)
        // On the first write there is no root to move aside.
        if (hadSnapshot) fileSystem.atomicMove(root, previous)
        try {
            fileSystem.atomicMove(staging, root)
        } catch (failure: Throwable) {
            //  Never leave the cache with no snapshot: put the old one back
            if (hadSnapshot) fileSystem.atomicMove(previous, root)
            throw failure
        }
        fileSystem.deleteRecursively(previous, mustExist = false)
    }

    // kotlinx.serialization's SerializationException is a subclass of IllegalArgumentException, so
    // the second catch also covers decode failures.
    private fun readSidecar(): Fetch? = try {
        catalogueJson.decodeFromString<Fetch>(
            fileSystem.source(sidecar).buffer().use { it.readUtf8() },
        )
    } catch (_: IOException) {
        null
    } catch (_: IllegalArgumentException) {
        //  Malformed or differently shaped sidecar JSON counts as no snapshot
        null
    }

    // Index 0 gives "page-0001.json". padStart never truncates, so index 9999 gives
    // "page-10000.json".
    private fun pageFileName(index: Int): String =
        "page-${(index + 1).toString().padStart(PAGE_NAME_DIGITS, '0')}.json"

    @Serializable
    private data class Fetch(
        val page_count: Int,
        val fetched_at_epoch_seconds: Long,
    )

    private companion object {
        const val SIDECAR_FILE_NAME = "fetch.json"
        const val PAGE_NAME_DIGITS = 4
    }
}
