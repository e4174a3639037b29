package com.mineto.ta.shared.render.math.tiles

import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.render.math.cameraFromState
import kotlin.math.max

/**
 * Builds the per-frame globe tile entries of a plan: each camera frame selects its tiles with
 * [selectGlobeTiles] (splitting with hysteresis against the previous selection), and the drawn
 * set fades toward it by one [advance] step per frame, so a tile replacing its parent or its
 * children cross-fades over [fadeSeconds]. Frames before the first camera take the first camera;
 * later frames without a camera keep the last camera.
 */
internal class GlobeTileScheduleBuilder(
    private val source: TileSourceSpec,
    private val maxTiles: Int?,
    private val fadeSeconds: Double,
    private val tileZoomBias: Int,
    private val cameraZoomOffset: Double,
) {
    fun build(plan: FramePlan, viewport: Pair<Int, Int>): GlobeTileSchedule {
        require(plan.fps > 0) { "FramePlan.fps must be positive" }
        // A fade of 0.3 s at 30 fps takes 9 frames; no fade at all steps straight to 1.
        val step = 1.0 / max(1.0, fadeSeconds * plan.fps)
        var camera = plan.states.firstNotNullOfOrNull { it.camera }
        var drawn: Map<GlobeTile, Double> = emptyMap()
        var previous: Set<GlobeTile> = emptySet()
        val frames = plan.states.map { state ->
            state.camera?.let { camera = it }
            val cameraState = camera ?: return@map emptyList()
            val frameCamera = cameraFromState(cameraState, viewport, "globe", cameraZoomOffset)
            val selected = selectGlobeTiles(frameCamera, source, maxTiles, strictAncestors(previous), tileZoomBias).toSet()
            drawn = advance(drawn, selected, step, previous)
            previous = selected
            drawn.entries
                .sortedWith(compareBy({ it.key.z }, { it.key.y }, { it.key.x }))
                .map { (tile, alpha) ->
                    // A tile still fading draws over its parent's texture.
                    GlobeTileEntry(tile, if (alpha < 1.0) parentOf(tile) else null, alpha)
                }
        }
        return GlobeTileSchedule(frames)
    }
}
