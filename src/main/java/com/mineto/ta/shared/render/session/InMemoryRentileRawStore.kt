/*
 * Keeps raw resources in a map that lasts only as long as this object, and one mutex serializes
 * every read, write and removal.
 */
package com.mineto.ta.shared.render.session

import com.selrivex.rentile.RawResourceKey
import com.selrivex.rentile.RawResourceStore
import com.selrivex.rentile.StoredRawResource
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A simple, process-memory raw resource store guarded by a mutex.
 */
internal class InMemoryRentileRawStore : RawResourceStore {
    private val lock = Mutex()
    /**
     * The map is not thread-safe by itself, so access it only while holding lock.
     */
    private val entries = mutableMapOf<RawResourceKey, StoredRawResource>()

    override suspend fun read(key: RawResourceKey): StoredRawResource? =
        lock.withLock { entries[key] }

    override suspend fun write(
        key: RawResourceKey,
        resource: StoredRawResource,
    ) = lock.withLock {
        // Overwrites any resource already stored under key.
        entries[key] = resource
    }

    override suspend fun remove(key: RawResourceKey) {
        lock.withLock {
            entries.remove(key)
        }
    }
}
