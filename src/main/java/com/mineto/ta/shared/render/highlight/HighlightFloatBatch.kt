/*
 * Reusable float buffer for one batch at a time: begin reserves room for a known count and resets
 * size, put appends up to that capacity, and get, backingArray and copyUsed read the filled
 * prefix. The array is kept across batches and replaced only when a larger count is asked for.
 */
package com.mineto.ta.shared.render.highlight

internal class HighlightFloatBatch {
    private var storage = FloatArray(0)

    var size = 0
        private set

    val indices: IntRange
        get() = 0 until size

    fun isEmpty(): Boolean = size == 0

    fun isNotEmpty(): Boolean = size != 0

    fun get(index: Int): Float {
        require(index in 0 until size) {
            "highlight float index $index is outside the used prefix"
        }
        return storage[index]
    }

    internal fun begin(requiredFloats: Int) {
        require(requiredFloats >= 0) { "highlight float count must not be negative" }
        if (requiredFloats > storage.size) {
            // Old contents are not copied over, since size resets to zero right after.
            storage = FloatArray(grownHighlightCapacity(storage.size, requiredFloats))
        }
        size = 0
    }

    internal fun put(value: Double) {
        check(size < storage.size) { "highlight batch exceeded its reserved capacity" }
        storage[size++] = value.toFloat()
    }

    internal fun put(value: Float) {
        check(size < storage.size) { "highlight batch exceeded its reserved capacity" }
        storage[size++] = value
    }

    /**
     * Slots at or past size may still hold values from an earlier batch.
     */
    internal fun backingArray(): FloatArray = storage

    internal fun copyUsed(): FloatArray = storage.copyOf(size)
}
