/*
 * Spawns effect nodes at even spacing along a trail as it grows, then turns them into fading draw
 * records. Each advance call culls expired nodes, picks the active path effect, and turns the
 * trail into unwrapped world points with cumulative arc lengths. It then spawns one node per
 * spacing interval of arc gained since the stored anchor and moves the anchor forward by exactly
 * those intervals. The anchor fields persist between advance calls until reset or a frame that
 * cannot spawn clears them. draws reads the same node list and reports per-node progress and
 * alpha.
 */
package com.mineto.ta.shared.render.world.effect

import com.mineto.ta.shared.plan.FrameState
import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.hypot
import com.mineto.ta.shared.render.math.lnglatToWorld
import com.mineto.ta.shared.render.math.unwrapLng
import com.mineto.ta.shared.render.math.worldToLnglat
import com.mineto.ta.shared.render.world.trail.TrailPoint2
import com.mineto.ta.shared.render.world.trail.TrailState
import com.mineto.ta.shared.render.world.trail.unwrapTrailWorldPoints
import com.mineto.ta.shared.render.world.vehicle.placeOnTrail
import com.obtarix.routemap.ThreeDModel

import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class PathEffectMachine(
    effects: List<ThreeDModel?>,
    fps: Int,
    metrics: Map<EffectKey, EffectMetrics>,
) {
    private val effects: List<ThreeDModel?> = effects.toList()
    /**
     * Clamped to at least 1 so the age divisions in draws and cull never divide by zero.
     */
    private val fps: Int = max(1, fps)
    private val metrics: Map<EffectKey, EffectMetrics> = metrics.toMap()

    private val nodesList: MutableList<PathNode> = mutableListOf()
    private var frame: Int = 0

    /**
     * Trail position up to which arc has already been spent on spawning; null means the next valid
     * frame only seeds it.
     */
    private var anchor: Pair<Double, Double>? = null
    /**
     * Trail vertex used as the base for measuring the anchor's arc; clamped in anchorArc if the
     * trail has fewer points.
     */
    private var anchorIndex: Int = 0
    private var anchorKey: EffectKey? = null

    /**
     * Returns a snapshot, so callers cannot change the live list.
     */
    val nodes: List<PathNode> get() = nodesList.toList()

    fun reset() {
        nodesList.clear()
        anchor = null
        anchorIndex = 0
        anchorKey = null
        frame = 0
    }

    fun advance(frameIndex: Int, state: FrameState, camera: Camera, trailState: TrailState) {
        frame = frameIndex
        // Culling runs before the early returns, so nodes still expire on frames that spawn
        // nothing.
        cull(frame)

        val effect = spawningEffect(state)
        val ts = trailState.points
        if (effect == null || ts.size < 2) {
            // Clearing the anchor makes a resumed effect restart at the head instead of spawning a
            // burst for arc covered while inactive.
            anchor = null
            anchorKey = null
            return
        }

        val key = effectKey(effect)
        val effectMetrics = if (key != null) metrics[key] else null
        if (key == null || effectMetrics == null) {
            anchor = null
            anchorKey = null
            return
        }

        val spacing = spawnSpacingPx(effectMetrics.footprintNorm, camera.viewport.second)
        if (spacing <= 0.0) {
            anchor = null
            anchorKey = null
            return
        }

        val worldPts = unwrapTrailWorldPoints(ts, camera.lng, camera.zoom)
        val cum = cumulativeArcLengths(worldPts)
        val currentAnchor = anchor

        // A new or changed effect starts its anchor at the trail head without spawning.
        if (currentAnchor == null || anchorKey != key) {
            anchor = Pair(ts.last().longitude, ts.last().latitude)
            anchorIndex = worldPts.size - 1
            anchorKey = key
            return
        }

        val spawnArc = anchorArc(worldPts, cum, camera.zoom, currentAnchor)
        // Clamped so an anchor past the head yields zero arc and no spawns.
        val arcAhead = max(0.0, cum.last() - spawnArc)
        // The epsilon keeps float error from dropping an interval, e.g. arcAhead 30 and spacing 10
        // gives count 3.
        val count = floor(arcAhead / spacing + EFFECT_ARC_EPS).toInt()
        if (count <= 0) return

        // At most 128 nodes are kept alive.
        val first = max(0, count - EFFECT_MAX_LIVE_NODES)
        for (i in first until count) {
            // Midpoint of interval i, counted back from the head: arcAhead 30 and spacing 10 give
            // 25, 15, then 5.
            val behind = arcAhead - i * spacing - spacing / 2.0
            val placement = placeOnTrail(trailState, camera.zoom, behind, camera.lng) ?: break
            nodesList.add(
                PathNode(placement.longitude, placement.latitude, placement.headingDeg, frame, camera.zoom, key),
            )
        }
        // Nodes are appended in spawn order, so removing from index 0 drops the oldest.
        if (nodesList.size > EFFECT_MAX_LIVE_NODES) {
            repeat(nodesList.size - EFFECT_MAX_LIVE_NODES) { nodesList.removeAt(0) }
        }

        // Only whole intervals are consumed; with arcAhead 34 and spacing 10, three nodes spawn
        // and 4 carries over.
        val advanced = spawnArc + count * spacing
        val (pt, idx) = pointAtArc(worldPts, cum, advanced)
        anchor = worldToLnglat(pt.x, pt.y, camera.zoom)
        anchorIndex = idx
    }

    fun draws(frameIndex: Int? = null): List<PathNodeDraw> {
        val f = frameIndex ?: frame
        val out = mutableListOf<PathNodeDraw>()
        for (n in nodesList) {
            // Age in seconds; it is negative when a frame before the node's spawn is requested,
            // and such nodes are skipped.
            val age = (f - n.spawnFrame).toDouble() / fps
            if (age < 0) continue
            val alpha = fadeAlpha(age)
            if (alpha <= 0.0) continue
            val duration = durationFor(n.effectKey)
            // Fraction of the effect duration elapsed, capped at 1; age 0.5 with duration 2 gives
            // 0.25, and a non-positive duration finishes at once.
            val step = if (duration <= 0.0) 1.0 else min(age / duration, 1.0)
            out.add(PathNodeDraw(n.lng, n.lat, n.headingDeg, step, step >= 1.0, alpha, n.effectKey, n.spawnZoom))
        }
        return out
    }

    /**
     * Missing key or metrics gives 0, which draws treats as already finished.
     */
    private fun durationFor(key: EffectKey?): Double = key?.let { metrics[it]?.durationS } ?: 0.0

    private fun spawningEffect(state: FrameState): ThreeDModel? {
        // Spawning needs a current point, an unblocked entry, and an active effect that is a path
        // effect.
        if (state.point == null) return null
        if (entryBlocked(state.modelAnimations)) return null
        val active = activeEffect(effects, state.pathIndex)
        return if (active is ActiveEffect.Present && isPathEffect(active)) active.effect else null
    }

    private fun anchorArc(worldPts: List<TrailPoint2>, cum: DoubleArray, zoom: Double, anchorPoint: Pair<Double, Double>): Double {
        val index = anchorIndex.coerceIn(0, worldPts.size - 1)
        val vertex = worldPts[index]
        val vertexLng = worldToLnglat(vertex.x, vertex.y, zoom).first
        // The longitude is unwrapped relative to the vertex, so an anchor across the antimeridian
        // yields a short distance.
        val (ax, ay) = lnglatToWorld(unwrapLng(anchorPoint.first, vertexLng), anchorPoint.second, zoom)
        // Cumulative arc at the vertex plus the straight-line distance to the anchor, capped at
        // the trail's total length.
        return min(cum.last(), cum[index] + hypot(ax - vertex.x, ay - vertex.y))
    }

    private fun cull(frame: Int) {
        val limit = EFFECT_LIFETIME_SECONDS + EFFECT_FADE_SECONDS
        // Uses the same age formula as draws.
        nodesList.removeAll { (frame - it.spawnFrame).toDouble() / fps >= limit }
    }
}
