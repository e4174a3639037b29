/*
 * Keeps the current animation settings in memory, publishes them through `state`, and mirrors them
 * to `storage` in the background. At construction the stored settings are read once. They are
 * adopted only if nothing has changed the state during the read. Edits go through a lock-free
 * compare-and-set loop and then schedule a debounced write. `flush` and `reset` replace any
 * pending write with an immediate write or a clear. An editor session captures a snapshot that
 * `cancelEditor` can restore, and storage errors are exposed through `storageFailure` rather than
 * thrown.
 */
package com.mineto.ta.shared.preview.settings

import com.mineto.ta.shared.constants.MagicNumbers
import com.mineto.ta.shared.constants.defaultAnimationState
import com.mineto.ta.shared.constants.withRuntimeDefaults
import com.obtarix.routemap.AnimationState
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.atomics.ExperimentalAtomicApi
import kotlin.concurrent.atomics.incrementAndFetch
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@OptIn(ExperimentalAtomicApi::class)
class AnimationSettingsRepository(
    internal val storage: AnimationSettingsStorage,
    parentScope: CoroutineScope,
    private val initialStateOverlay: (AnimationState) -> AnimationState = { it },
    private val persistenceDebounceMillis: Long = MagicNumbers.ANIMATION_SETTINGS_PERSIST_DEBOUNCE_MILLIS.scalar<Long>(),
) {
    private val repositoryJob = SupervisorJob()
    // Removing the parent's Job means cancelling the parent scope does not stop this work; only
    // `close` does, and the SupervisorJob keeps one failed child from cancelling the others.
    private val scope = CoroutineScope(parentScope.coroutineContext.minusKey(Job) + repositoryJob)
    // The revision grows by one on every accepted change, so the load can tell whether anything
    // changed while storage was being read.
    private val current = AtomicReference(VersionedState(initialStateOverlay(defaultAnimationState()).withRuntimeDefaults(), 0L))
    // Generation counter for storage work: each scheduled write, flush or reset takes a new
    // number, and a job touches storage only while its number is still the latest.
    private val persistenceSequence = AtomicLong(0L)
    private val editorSequence = AtomicLong(0L)
    // Only one editor is tracked; a second `beginEditor` overwrites the first, so the older
    // editor's confirm or cancel finds a different id and does nothing.
    private val activeEditor = AtomicReference<EditorSnapshot?>(null)
    private val persistenceMutex = Mutex()
    private val pendingPersistence = AtomicReference<Job?>(null)

    private data class VersionedState(val state: AnimationState, val revision: Long)
    private data class EditorSnapshot(val id: Long, val state: AnimationState)

    private val _state = MutableStateFlow(current.get().state)
    val state: StateFlow<AnimationState> = _state.asStateFlow()
    
    private val _initialized = MutableStateFlow(false)
    val initialized: StateFlow<Boolean> = _initialized.asStateFlow()
    
    private val _storageFailure = MutableStateFlow<AnimationSettingsStorageFailure?>(null)
    val storageFailure: StateFlow<AnimationSettingsStorageFailure?> = _storageFailure.asStateFlow()

    init {
        scope.launch { loadStoredState() }
    }

    // The reducer may run several times if another thread wins the compare-and-set, so it should
    // have no side effects; a result equal to the current state returns without a new revision or
    // a write.
    fun update(reducer: (AnimationState) -> AnimationState) {
        while (true) {
            val before = current.get()
            val updated = reducer(before.state).withRuntimeDefaults()
            if (updated == before.state) return
            val candidate = VersionedState(updated, before.revision + 1)
            if (current.compareAndSet(before, candidate)) {
                publishLatestState()
                scheduleWrite(updated)
                return
            }
        }
    }

    fun replace(state: AnimationState) {
        update { state }
    }

    fun beginEditor(): AnimationSettingsEditor {
        // The snapshot holds the state as it was when editing began, which is what a cancel
        // restores.
        val snapshot = EditorSnapshot(editorSequence.incrementAndGet(), current.get().state)
        activeEditor.getAndSet(snapshot)
        return AnimationSettingsEditor(this, snapshot.id)
    }

    internal fun confirmEditor(id: Long) {
        val snapshot = activeEditor.get() ?: return
        if (snapshot.id != id) return
        activeEditor.compareAndSet(snapshot, null)
    }

    internal fun cancelEditor(id: Long) {
        val snapshot = activeEditor.get() ?: return
        // The compare-and-set lets only one of confirm or cancel take effect for a session;
        // restoring goes through `replace`, so the restored state is also written to storage.
        if (snapshot.id == id && activeEditor.compareAndSet(snapshot, null)) {
            replace(snapshot.state)
        }
    }

    // Unlike the initial state, these defaults are not passed through `initialStateOverlay`, and
    // storage is cleared instead of written.
    fun reset() {
        activeEditor.getAndSet(null)
        replaceWithoutWrite(defaultAnimationState())
        // Taking a new generation makes an already-scheduled write skip its storage call even if
        // it reaches the mutex before the cancel lands.
        val generation = persistenceSequence.incrementAndGet()
        pendingPersistence.getAndSet(null)?.cancel()
        pendingPersistence.set(
            scope.launch {
                persistenceMutex.withLock {
                    if (persistenceSequence.get() == generation) {
                        runStorageOperation(AnimationSettingsStorageOperation.CLEAR) { storage.clear() }
                    }
                }
            },
        )
    }

    // Suspends until the current state is written. If a newer write is scheduled before the lock
    // is taken, this write is skipped because the newer one carries later state.
    suspend fun flush() {
        val generation = persistenceSequence.incrementAndGet()
        pendingPersistence.getAndSet(null)?.cancel()
        persistenceMutex.withLock {
            if (persistenceSequence.get() == generation) {
                runStorageOperation(AnimationSettingsStorageOperation.WRITE) { storage.write(current.get().state) }
            }
        }
    }

    fun close() {
        repositoryJob.cancel()
    }

    private suspend fun loadStoredState() {
        try {
            // Snapshot taken before the read. If an update lands during the read, the
            // compare-and-set below fails and the user's change is kept over the stored one.
            val generation = current.get()
            val result = try {
                storage.read()
            } catch (failure: Throwable) {
                recordFailure(AnimationSettingsStorageOperation.READ, failure)
                AnimationSettingsReadResult.Missing
            }
            
            when (result) {
                AnimationSettingsReadResult.Invalid -> {
                    persistenceMutex.withLock {
                        runStorageOperation(AnimationSettingsStorageOperation.CLEAR) { storage.clear() }
                    }
                }
                is AnimationSettingsReadResult.Value -> {
                    // A value with no state returns early, but the `finally` block still marks the
                    // repository as initialized.
                    val stored = result.state ?: return
                    // Stored settings from another schema version are discarded.
                    if (stored.schema_version != 4) {
                        persistenceMutex.withLock {
                            runStorageOperation(AnimationSettingsStorageOperation.CLEAR) { storage.clear() }
                        }
                    } else {
                        val healed = initialStateOverlay(stored).withRuntimeDefaults()
                        // The revision is left unchanged, so this counts as setting the starting
                        // point rather than as an edit.
                        val applied = current.compareAndSet(generation, VersionedState(healed, generation.revision))
                        if (applied) publishLatestState()
                        // The corrected form is written back only when it differs from what was
                        // stored and no edit has happened since the read began.
                        if (healed != stored && current.get().revision == generation.revision) {
                            persistenceMutex.withLock {
                                runStorageOperation(AnimationSettingsStorageOperation.WRITE) { storage.write(healed) }
                            }
                        }
                    }
                }
                else -> Unit
            }
        } finally {
            // Set on every path, including read failure, missing and invalid data, so waiters are
            // never left blocked.
            _initialized.value = true
        }
    }

    // Three updates within the debounce window take generations 1, 2 and 3; jobs 1 and 2 are
    // cancelled and only job 3 writes. The lock keeps each generation number paired, in order,
    // with the job stored in `pendingPersistence`.
    private fun scheduleWrite(state: AnimationState) {
        synchronized(pendingPersistence) {
            val generation = persistenceSequence.incrementAndGet()
            val job = scope.launch {
                delay(persistenceDebounceMillis)
                persistenceMutex.withLock {
                    if (persistenceSequence.get() != generation) return@withLock
                    runStorageOperation(AnimationSettingsStorageOperation.WRITE) { storage.write(state) }
                }
            }
            pendingPersistence.getAndSet(job)?.cancel()
        }
    }

    private fun replaceWithoutWrite(state: AnimationState) {
        while (true) {
            val before = current.get()
            val candidate = VersionedState(state.withRuntimeDefaults(), before.revision + 1)
            if (current.compareAndSet(before, candidate)) {
                publishLatestState()
                return
            }
        }
    }

    private fun publishLatestState() {
        // Reads the latest value instead of the candidate, so racing publishers all end up
        // publishing the newest state.
        _state.value = current.get().state
    }

    private suspend fun runStorageOperation(
        operation: AnimationSettingsStorageOperation,
        block: suspend () -> Unit,
    ) {
        try {
            block()
            // A success clears any earlier failure, so `storageFailure` reflects the most recent
            // operation.
            _storageFailure.value = null
        } catch (cancellation: CancellationException) {
            // Rethrown so that a cancelled debounce or reset job ends quietly instead of being
            // reported as a storage failure.
            throw cancellation
        } catch (failure: Throwable) {
            recordFailure(operation, failure)
        }
    }

    private fun recordFailure(operation: AnimationSettingsStorageOperation, failure: Throwable) {
        _storageFailure.value = AnimationSettingsStorageFailure(
            operation = operation,
            message = failure.message ?: failure::class.simpleName ?: "Unknown storage failure",
        )
    }
}
