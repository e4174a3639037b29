package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.runBestEffortCleanup

/** Hook passes registered against the compositor pass they draw in. */
class CompositorHooks<T>(entries: List<Pair<CompositorPass, CompositorHookPass<T>>> = emptyList()) {
    private val entries = entries.toList()

    /** The hooks of [pass], in registration order. */
    fun passesFor(pass: CompositorPass): List<CompositorHookPass<T>> =
        entries.filter { it.first == pass }.map { it.second }

    fun reset() {
        entries.map { it.second }.distinct().forEach { it.reset() }
    }

    fun release() {
        runBestEffortCleanup(entries.map { it.second }.distinct().map { hook -> hook::release })?.let { throw it }
    }
}
