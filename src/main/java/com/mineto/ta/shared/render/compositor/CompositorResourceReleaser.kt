/*
 * Holds one cleanup lambda per compositor resource and hands them, in constructor order from
 * replay cache down to finishing GL, to a single runBestEffortCleanup call at most once.
 */
package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.runBestEffortCleanup

/**
 * Releases the compositor resources in a fixed order.
 *
 * Release is idempotent; a failure reported by the cleanup is rethrown.
 */
internal class CompositorResourceReleaser(
    private val replayCache: () -> Unit,
    private val hooks: () -> Unit,
    private val coreOverlay: () -> Unit,
    private val effects: () -> Unit,
    private val vehicles: () -> Unit,
    private val trail: () -> Unit,
    private val shadow: () -> Unit,
    private val surface: () -> Unit,
    private val background: () -> Unit,
    private val rgbaQuad: () -> Unit,
    private val resolvedFramebuffer: () -> Unit,
    private val drawFramebuffer: () -> Unit,
    private val finishGl: () -> Unit
) {
    private var released = false

    fun release() {
        if (released) return
        // The flag is set before cleanup runs, so even a release that throws counts as done, and a
        // second call does nothing.
        released = true
        val firstFailure = runBestEffortCleanup(
            listOf(
                replayCache,
                hooks,
                coreOverlay,
                effects,
                vehicles,
                trail,
                shadow,
                surface,
                background,
                rgbaQuad,
                resolvedFramebuffer,
                drawFramebuffer,
                finishGl
            )
        )
        // A non-null result from runBestEffortCleanup is thrown only after the whole list has been
        // passed to it.
        if (firstFailure != null) {
            throw firstFailure
        }
    }
}
