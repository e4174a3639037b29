package com.selrivex.rentile

/** Durable store of acquired resource bytes, keyed by resource class and stable id. */
interface RawResourceStore {
    suspend fun read(key: RawResourceKey): StoredRawResource?

    suspend fun write(key: RawResourceKey, resource: StoredRawResource)

    suspend fun remove(key: RawResourceKey)
}
