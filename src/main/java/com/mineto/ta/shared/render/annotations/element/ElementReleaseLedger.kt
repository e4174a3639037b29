package com.mineto.ta.shared.render.annotations.element

import com.mineto.ta.shared.render.runBestEffortCleanup

/**
 * Single-owner ledger for uploaded element resources: releases them once, in reverse order, after
 * discarding the semantic state.
 */
internal class ElementReleaseLedger<R>(
    resources: List<R>,
    private val releaseResource: (R) -> Unit,
    private val discardSemanticState: () -> Unit,
) {
    /**
     * Copied so that later changes to the caller's list do not change what gets released.
     */
    private var ownedResources: List<R> = resources.toList()
    var released = false
        private set

    fun release() {
        if (released) return
        // Set before cleanup runs, so a cleanup that throws is never retried.
        released = true
        val owned = ownedResources
        ownedResources = emptyList()
        // Every action runs even if earlier ones fail; the collected failure is thrown afterwards.
        runBestEffortCleanup(
            actions = listOf(discardSemanticState) + owned.asReversed().map { resource ->
                { releaseResource(resource) }
            },
        )?.let { throw it }
    }
}
