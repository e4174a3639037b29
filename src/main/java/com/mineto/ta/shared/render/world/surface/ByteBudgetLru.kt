/*
 * Stores values in access order in a LinkedHashMap with a running byte total; get and put move a
 * key to the newest end, and trim evicts from the oldest end, passing every dropped value to
 * onEvict.
 */
package com.mineto.ta.shared.render.world.surface

import com.mineto.ta.shared.render.runBestEffortCleanup

/** LRU cache bounded by a total byte budget; callers must synchronize access. */
internal class ByteBudgetLru<K, V>(
    var budgetBytes: Long,
    private val onEvict: (K, V) -> Unit = { _, _ -> },
) {
    private data class Entry<V>(val value: V, val bytes: Long)

    private val entries = LinkedHashMap<K, Entry<V>>()
    var sizeBytes: Long = 0L
        private set

    val size: Int
        get() = entries.size

    val keys: Set<K>
        get() = entries.keys

    fun containsKey(key: K): Boolean = entries.containsKey(key)

    operator fun get(key: K): V? {
        // Removing and reinserting moves the key to the end, so the first entry is always the
        // least recently used.
        val entry = entries.remove(key) ?: return null
        entries[key] = entry
        return entry.value
    }

    fun peek(key: K): V? = entries[key]?.value

    fun put(key: K, value: V, bytes: Long) {
        require(bytes >= 0L) { "LRU entry size must be non-negative" }
        // A replaced value is evicted too, even when the same value is put again.
        entries.remove(key)?.let { previous ->
            sizeBytes -= previous.bytes
            onEvict(key, previous.value)
        }
        entries[key] = Entry(value, bytes)
        sizeBytes += bytes
        trim()
    }

    fun clear() {
        val evicted = entries.map { (key, entry) -> key to entry.value }
        entries.clear()
        sizeBytes = 0L
        // Callbacks run only after the map is already empty, and a non-null result is rethrown.
        runBestEffortCleanup(evicted.map { (key, value) -> { onEvict(key, value) } })
            ?.let { throw it }
    }

    private fun trim() {
        // Always keeps the most recent entry, even if it alone exceeds the budget.
        while (sizeBytes > budgetBytes && entries.size > 1) {
            // With budget 100 and entries of 60 then 50 bytes, the total of 110 evicts the 60-byte
            // entry.
            val (key, entry) = entries.entries.first().toPair()
            entries.remove(key)
            sizeBytes -= entry.bytes
            onEvict(key, entry.value)
        }
    }
}
