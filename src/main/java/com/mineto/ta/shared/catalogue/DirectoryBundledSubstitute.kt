package com.mineto.ta.shared.catalogue

import okio.FileSystem
import okio.Path

/**
 * A [BundledSubstitute] over a directory of files bundled with the app: a reference is matched by
 * its file name (the last path segment, without a query).
 */
class DirectoryBundledSubstitute(
    private val fileSystem: FileSystem,
    private val root: Path,
) : BundledSubstitute {
    override suspend fun bytesFor(reference: String): ByteArray? {
        val name = reference.substringBefore('?').substringAfterLast('/')
        if (name.isEmpty()) return null
        val path = root / name
        return if (fileSystem.exists(path)) fileSystem.read(path) { readByteArray() } else null
    }
}
