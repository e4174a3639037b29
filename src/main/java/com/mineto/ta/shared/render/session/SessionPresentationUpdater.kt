/*
 * Applies a new export config to a running session. If the scalar presentation change is
 * unsupported, it returns that reason string. If the highlight config or mode changed, it prepares
 * a replacement delegate. Otherwise it passes Unchanged to commit. A null return means the update
 * succeeded. currentConfig advances only after commit succeeds, and the retirement commit returns
 * is released after that.
 */
package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.compositor.CompositorFeatureDelegate
import com.mineto.ta.shared.render.compositor.CompositorFeatureRetirement
import com.mineto.ta.shared.render.compositor.HighlightFeatureUpdate
import com.mineto.ta.shared.render.runBestEffortCleanup
import com.obtarix.routemap.ipc.ExportConfig
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal class SessionPresentationUpdater(
    initialConfig: ExportConfig,
    private val nextFrameIndex: () -> Int,
    private val highlightPreparer: HighlightDelegatePreparer,
    private val commit:
        (ExportConfig, HighlightFeatureUpdate) -> CompositorFeatureRetirement?,
) {
    /**
     * Holds the last committed config, which each incoming config is compared against.
     */
    private var currentConfig = initialConfig

    suspend fun update(config: ExportConfig): String? {
        val unsupported = unsupportedScalarPresentationChange(currentConfig, config)
        if (unsupported != null) return unsupported
        val currentAnimation = checkNotNull(currentConfig.animation_state)
        val nextAnimation = checkNotNull(config.animation_state)
        // Only the highlight config and highlight_mode trigger a new delegate. For example, a
        // change of geocode_mode alone gives Unchanged.
        val highlightChanged =
            currentAnimation.country_highlight_config != nextAnimation.country_highlight_config ||
                currentAnimation.highlight_mode != nextAnimation.highlight_mode
        var candidate: CompositorFeatureDelegate? = null
        val replacement =
            if (highlightChanged) {
                try {
                    candidate =
                        highlightPreparer.prepare(
                            config = config,
                            nextFrameIndex = nextFrameIndex(),
                        )
                    HighlightFeatureUpdate.Replace(candidate)
                } catch (rebuild: HighlightPresentationRequiresRebuild) {
                    // A prepare that needs a rebuild reports its reason through the same string
                    // channel as unsupported scalar changes, and nothing is committed.
                    return rebuild.reason
                }
            } else {
                HighlightFeatureUpdate.Unchanged
            }
        // The candidate is copied to a val so the cleanup lambda captures a fixed reference.
        // Prepare can return null, and then there is nothing to release.
        val failedCandidate = candidate
        val retirement =
            try {
                // A cancellation or a failed commit never installed the candidate, so it is
                // released here.
                currentCoroutineContext().ensureActive()
                commit(config, replacement)
            } catch (failure: Throwable) {
                throw checkNotNull(
                    runBestEffortCleanup(
                        actions = listOfNotNull(failedCandidate?.let { it::release }),
                        initialFailure = failure,
                    ),
                )
            }
        currentConfig = config
        // currentConfig is already updated when the old feature is released, so a failing release
        // still leaves the new config recorded.
        retirement?.release()
        return null
    }
}
