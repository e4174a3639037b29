/*
 * Tests file-backed animation settings storage, both directly and through the repository built on
 * it. The tests cover a write/read round trip, a repository restoring and persisting edits, a
 * damaged file being reported and then deleted, an unsupported schema version being dropped, and
 * the editor snapshot rules. Each test class instance gets its own temporary directory. The
 * `settings` subfolder inside it does not exist yet, so the first write has to create it.
 */
package com.mineto.ta.shared.preview.settings

import com.mineto.ta.shared.constants.defaultAnimationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okio.FileSystem
import okio.Path.Companion.toOkioPath
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs

class AnimationSettingsStorageTest {
    private val file = Files.createTempDirectory("taas").resolve("settings/animation.taas").toOkioPath()
    /**
     * Direct reads and writes on `storage` and every repository built by `repository()` share this
     * one storage object, so each sees what the other wrote.
     */
    private val storage = FileAnimationSettingsStorage(file)

    /**
     * A debounce of zero lets `flush` write at once. Blocking until `initialized` emits true means
     * `state` already holds the loaded or default values before any assertion reads it.
     * Initialization is also when invalid or outdated files are cleared.
     */
    private fun repository() = AnimationSettingsRepository(storage, CoroutineScope(Dispatchers.Default), persistenceDebounceMillis = 0)
        .also { runBlocking { it.initialized.first { done -> done } } }

    @Test
    fun `storage round trip, damaged file, and a repository restoring what it stored`() = runBlocking {
        // With no file on disk the result is `Missing`, not `Invalid`.
        assertEquals(AnimationSettingsReadResult.Missing, storage.read())
        val edited = defaultAnimationState().copy(video_duration = 23)
        storage.write(edited)
        assertEquals(AnimationSettingsReadResult.Value(edited), storage.read())

        val restored = repository()
        assertEquals(23, restored.state.value.video_duration)
        restored.update { it.copy(place_label_scale = 1.2f) }
        restored.flush()
        assertEquals(1.2f, (storage.read() as AnimationSettingsReadResult.Value).state.place_label_scale)

        // The content does not parse as stored settings, yet it is long enough to pass a size
        // check. `Invalid` therefore comes from the content check, not from the length check.
        FileSystem.SYSTEM.write(file) { writeUtf8("TAAS-not-an-envelope-at-all-but-long-enough-to-pass-the-size") }
        assertEquals(AnimationSettingsReadResult.Invalid, storage.read())
        // Building a repository over an `Invalid` file deletes that file, as the next assertion
        // shows.
        repository()
        assertFalse(FileSystem.SYSTEM.exists(file))
    }

    @Test
    fun `a stored schema_version other than 4 is cleared and defaults stay`() = runBlocking {
        // The write itself accepts schema version 3. Only the repository's load rejects it, resets
        // to defaults and removes the file.
        storage.write(defaultAnimationState().copy(schema_version = 3, video_duration = 40))
        val repository = repository()
        assertEquals(defaultAnimationState(), repository.state.value)
        assertEquals(AnimationSettingsReadResult.Missing, storage.read())
    }

    @Test
    fun `editor cancel restores the snapshot, confirm keeps the edits, a stale editor does nothing`() = runBlocking {
        val repository = repository()
        val cancelled = repository.beginEditor()
        repository.update { it.copy(video_duration = 30) }
        cancelled.cancel()
        assertEquals(defaultAnimationState().video_duration, repository.state.value.video_duration)

        // Only the most recently begun editor counts. Cancelling the superseded one does nothing,
        // and cancelling after confirm is ignored, so 31 survives.
        val superseded = repository.beginEditor()
        val confirmed = repository.beginEditor()
        repository.update { it.copy(video_duration = 31) }
        superseded.cancel()
        confirmed.confirm()
        confirmed.cancel()
        assertEquals(31, repository.state.value.video_duration)
        repository.flush()
        assertIs<AnimationSettingsReadResult.Value>(storage.read())
        // `assertIs` returns its value, so without this the `runBlocking` body would give the test
        // method a non-Unit return type.
        Unit
    }
}
