/*
 * Issues generation numbers starting at 1. isCurrent holds only for the latest value from next, so
 * work holding an older number can tell it was superseded.
 */
package com.mineto.ta.shared.render.picker

import java.util.concurrent.atomic.AtomicLong
import kotlin.concurrent.atomics.ExperimentalAtomicApi
import kotlin.concurrent.atomics.incrementAndFetch

@OptIn(ExperimentalAtomicApi::class)
internal class ModelPickerGenerationGate {
    private val generation = AtomicLong(0L)

    fun next(): Long = generation.incrementAndGet()

    fun isCurrent(candidate: Long): Boolean = candidate == generation.get()
}
