package com.mineto.ta.shared.preview.settings

import com.obtarix.routemap.AnimationState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toPath

/**
 * Desktop storage: one file holding the sealed envelope. A missing file reads as Missing, a file
 * the envelope rejects as Invalid. Writes go to a sibling temp file that is then moved over the
 * target, so a reader never sees a half-written file.
 */
class FileAnimationSettingsStorage(
    private val file: Path,
    private val fileSystem: FileSystem = FileSystem.SYSTEM,
) : AnimationSettingsStorage {
    override suspend fun read(): AnimationSettingsReadResult = withContext(Dispatchers.IO) {
        if (!fileSystem.exists(file)) return@withContext AnimationSettingsReadResult.Missing
        val bytes = fileSystem.read(file) { readByteArray() }
        AnimationStateStorageEnvelope.open(bytes)
            ?.let { AnimationSettingsReadResult.Value(it) }
            ?: AnimationSettingsReadResult.Invalid
    }

    override suspend fun write(state: AnimationState) = withContext(Dispatchers.IO) {
        file.parent?.let(fileSystem::createDirectories)
        val temp = "$file.tmp".toPath()
        fileSystem.write(temp) { write(AnimationStateStorageEnvelope.seal(state)) }
        fileSystem.atomicMove(temp, file)
    }

    override suspend fun clear() = withContext(Dispatchers.IO) {
        fileSystem.delete(file, mustExist = false)
    }
}
