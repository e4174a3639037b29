/*
 * Builds the highlight compositor delegate for a session from an export config. It prepares
 * resident highlight assets over every planned frame, takes the prepared scene, closes the assets,
 * and then wraps the scene in a pass group aligned to the next frame index. Once the assets exist,
 * they are closed on every path. The pass group is released if alignment, cancellation or delegate
 * creation fails. If country data is missing, the method throws
 * HighlightPresentationRequiresRebuild instead of returning null.
 */
package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.render.assets.AssetResolver
import com.mineto.ta.shared.render.compositor.CompositorFeatureDelegate
import com.mineto.ta.shared.render.compositor.highlightFeatureDelegate
import com.mineto.ta.shared.render.highlight.HighlightDrawTarget
import com.mineto.ta.shared.render.highlight.HighlightFlagPatternAssets
import com.mineto.ta.shared.render.highlight.PreparedHighlightScene
import com.mineto.ta.shared.render.highlight.ResidentHighlightAssets
import com.mineto.ta.shared.render.highlight.SessionCountryData
import com.mineto.ta.shared.render.highlight.createHighlightPassGroup
import com.mineto.ta.shared.render.runBestEffortCleanup
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.ipc.ExportConfig
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal class SessionHighlightDelegatePreparer(
    private val plan: FramePlan,
    private val routePoints: List<RoutePoint>,
    private val countryData: SessionCountryData?,
    private val patternResolver: AssetResolver,
    private val flagPatternAssets: HighlightFlagPatternAssets,
    private val createTarget: (PreparedHighlightScene) -> HighlightDrawTarget,
) : HighlightDelegatePreparer {
    override suspend fun prepare(
        config: ExportConfig,
        nextFrameIndex: Int,
    ): CompositorFeatureDelegate? {
        // A config without animation state is a precondition failure: checkNotNull throws
        // IllegalStateException.
        val animationState = checkNotNull(config.animation_state)
        // A null result means this config asks for no highlight, which is different from the
        // rebuild exception below.
        val highlightConfig = animationState.country_highlight_config ?: return null
        val assets =
            ResidentHighlightAssets(
                plan = plan,
                routePoints = routePoints,
                config = highlightConfig,
                highlightMode = animationState.highlight_mode,
                geocodeMode = animationState.geocode_mode,
                countryData =
                    countryData
                        ?: throw HighlightPresentationRequiresRebuild(
                            "highlight country data is unavailable in this session",
                        ),
                patternResolver = patternResolver,
                flagPatternAssets = flagPatternAssets,
            )
        try {
            // The range starts at 0 and is bounded by plan.states.size, so it spans all planned
            // states. For example, a plan with 120 states is prepared as FrameRange(0, 120).
            assets.prepare(FrameRange(0, plan.states.size))
        } catch (failure: Throwable) {
            // The assets are closed before the failure is rethrown, so a failed prepare leaves
            // nothing open.
            assets.close()
            throw failure
        }
        val scene =
            try {
                assets.requirePreparedScene()
            } catch (failure: Throwable) {
                assets.close()
                throw failure
            }
        // The assets are closed on success too. From here on only the prepared scene is used.
        assets.close()
        // The cancellation check runs before the pass group is created, so a cancelled caller
        // allocates nothing further.
        currentCoroutineContext().ensureActive()
        val group =
            createHighlightPassGroup(
                prepared = scene,
                createTarget = { createTarget(scene) },
            )
        try {
            // The group starts at the frame the session will draw next, not at frame 0.
            group.alignToNextFrame(nextFrameIndex)
            currentCoroutineContext().ensureActive()
            return highlightFeatureDelegate(group)
        } catch (failure: Throwable) {
            // The group is released on any failure, including cancellation at the second check.
            // The failure that cleanup returns is then rethrown.
            throw checkNotNull(
                runBestEffortCleanup(
                    actions = listOf(group::release),
                    initialFailure = failure,
                ),
            )
        }
    }
}
