/*
 * Caches values by key, loading each once, until releaseEach cleans them all up; after that,
 * getOrPut calls fail and repeated releases return at once.
 */
package com.mineto.ta.shared.render.world.vehicle

import com.mineto.ta.shared.render.runBestEffortCleanup

/**
 * Owns keyed vehicle resources until they are released, at most once.
 */
internal class VehicleResourcePool<K : Any, V : Any> {
  private val entries = LinkedHashMap<K, V>()
  private var released = false

  fun getOrPut(key: K, load: () -> V): V {
    check(!released) { "vehicle resource pool has been released" }
    return entries.getOrPut(key, load)
  }

  fun values(): List<V> = entries.values.toList()

  fun releaseEach(release: (V) -> Unit) {
    if (released) return
    released = true
    val owned = entries.values.toList()
    // Clearing before cleanup means values() returns an empty list afterwards, even if a release
    // task throws.
    entries.clear()
    val tasks = owned.map { value -> { release(value) } }
    runBestEffortCleanup(tasks)?.let { throw it }
  }
}
