/*
 * Keeps values in a list laid out as a binary heap, where the children of index i sit at 2i+1 and
 * 2i+2 and no child compares below its parent. add appends and sifts up, and poll moves the last
 * value to the root and sifts down, so the smallest value under compare comes out first.
 */
package com.mineto.ta.shared.render.math.tiles

/** Binary min-heap with a caller-supplied total order. */
public class MinHeap<T>(private val compare: (T, T) -> Int) {
    private val values = mutableListOf<T>()

    public fun isNotEmpty(): Boolean = values.isNotEmpty()

    public fun add(value: T) {
        values.add(value)
        siftUp(values.lastIndex)
    }

    /**
     * Callers must check isNotEmpty first, since first() throws on an empty list.
     */
    public fun poll(): T {
        val result = values.first()
        val last = values.removeAt(values.lastIndex)
        if (values.isNotEmpty()) {
            values[0] = last
            siftDown(0)
        }
        return result
    }

    private fun siftUp(start: Int) {
        var index = start
        while (index > 0) {
            val parent = (index - 1) / 2
            // Stops on ties, so equal values never swap upward.
            if (compare(values[index], values[parent]) >= 0) break
            values.swap(index, parent)
            index = parent
        }
    }

    private fun siftDown(start: Int) {
        var index = start
        while (true) {
            val left = index * 2 + 1
            if (left >= values.size) return
            val right = left + 1
            // Picks the smaller child and prefers left on ties; with size 5 and index 1, the
            // children are 3 and 4.
            val child =
                if (right < values.size && compare(values[right], values[left]) < 0) {
                    right
                } else {
                    left
                }
            if (compare(values[index], values[child]) <= 0) return
            values.swap(index, child)
            index = child
        }
    }

    private fun MutableList<T>.swap(a: Int, b: Int) {
        val previous = get(a)
        set(a, get(b))
        set(b, previous)
    }
}
