/*
 * Builds one highlight command per plan frame and decides on which frames a map region is
 * triggered for highlighting. Every frame starts as a default command, and clear frames become
 * show-all commands. In pass-through mode, frames on the cadence step animations and resolve a
 * region when they are stops. In stop-in mode, model stops are matched by the state's path index,
 * and no-model stops are reached in list order by distance. A shared insertion-ordered set stops
 * any region from triggering twice and becomes the schedule's selection list.
 */
package com.mineto.ta.shared.render.highlight

import com.mineto.ta.shared.geo.turfDistanceKm
import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.plan.GeoPoint
import com.obtarix.routemap.GeocodeMode
import com.obtarix.routemap.HighlightMode
import com.obtarix.routemap.RoutePoint

fun buildHighlightTriggerSchedule(
    plan: FramePlan,
    routePoints: List<RoutePoint>,
    highlightMode: HighlightMode,
    geocodeMode: GeocodeMode,
    resolver: HighlightRegionResolver,
    cancellationCheck: () -> Unit = {},
): HighlightTriggerSchedule {
    cancellationCheck()
    // Frames with no point, or that are skipped by the cadence, keep this default command.
    val frames = MutableList(plan.states.size) { HighlightFrameCommand() }
    // resolveNew adds to this set, so the returned list is in first-trigger order.
    val selected = linkedSetOf<HighlightSelection>()
    when (highlightMode) {
        HighlightMode.HIGHLIGHT_MODE_PASS_THROUGH -> plan.states.forEachIndexed { frameIndex, state ->
            cancellationCheck()
            if (state.isClear) {
                frames[frameIndex] = HighlightFrameCommand(showAll = true)
                return@forEachIndexed
            }
            val point = state.point ?: return@forEachIndexed
            // Only frames whose index is a multiple of the cadence step animations. Clear frames
            // are handled above whatever their index.
            if (frameIndex % HIGHLIGHT_PASS_THROUGH_CADENCE != 0) return@forEachIndexed
            frames[frameIndex] = HighlightFrameCommand(
                stepAnimations = true,
                trigger = if (state.isStop) resolveNew(resolver, geocodeMode, selected, point) else null,
            )
        }

        HighlightMode.HIGHLIGHT_MODE_STOP_IN -> {
            // Destinations are excluded, except that a last route point that is off the real route
            // and is a destination is appended as the final model stop.
            val modelStops = routePoints
                .filter { point -> point.model != null && !point.is_destination }
                .map { point -> highlightPoint(point) }
                .let { stops ->
                    routePoints.lastOrNull()
                        ?.takeIf { point -> !point.is_real_route && point.is_destination }
                        ?.let { point -> stops + highlightPoint(point) }
                        ?: stops
                }
            // These off-route points without a model are consumed in order through
            // noModelStopIndex.
            val noModelStops = routePoints
                .filter { point -> !point.is_real_route && point.model == null && !point.is_destination }
                .map { point -> highlightPoint(point) }
            // This is set only when that destination was appended. For example, three model stops
            // plus the destination give index 3.
            val destinationStopIndex = modelStops.lastIndex.takeIf { index ->
                routePoints.lastOrNull()?.let { point -> !point.is_real_route && point.is_destination } == true &&
                    index >= 0
            }
            var noModelStopIndex = 0
            // It starts at MAX so that the first measured distance always counts as approaching.
            var previousDistanceToNoModelStop = Double.MAX_VALUE
            val reachedModelStopIndices = hashSetOf<Int>()

            plan.states.forEachIndexed { frameIndex, state ->
                cancellationCheck()
                if (state.isClear) {
                    frames[frameIndex] = HighlightFrameCommand(showAll = true)
                    return@forEachIndexed
                }
                val point = state.point ?: return@forEachIndexed
                val nearestNoModelStop = noModelStops.getOrNull(noModelStopIndex)
                // A no-model stop triggers once the path starts moving away from it.
                val noModelStop = nearestNoModelStop?.let { stop ->
                    val distance = turfDistanceKm(point, stop)
                    // A rising distance means the path has passed the stop. For example, distances
                    // of 2.0, 0.5 and 0.7 km trigger on the third frame, then move to the next
                    // stop with the distance reset.
                    if (distance > previousDistanceToNoModelStop) {
                        noModelStopIndex += 1
                        previousDistanceToNoModelStop = Double.MAX_VALUE
                        stop
                    } else {
                        previousDistanceToNoModelStop = distance
                        null
                    }
                }
                // If a no-model stop triggered on this frame, model stops are not checked, and no
                // model index is marked as reached.
                val modelIndex = if (noModelStop == null) {
                    // On the leg just before the appended destination, when
                    // isWithinDestinationLead accepts this frame, the destination index replaces
                    // the path index.
                    state.pathIndex?.let { pathIndex ->
                        val resolvedModelIndex = if (
                            destinationStopIndex != null &&
                            pathIndex == destinationStopIndex - 1 &&
                            isWithinDestinationLead(plan.destinationHighlightLeadFrame, frameIndex)
                        ) destinationStopIndex else pathIndex
                        // The range check runs first. add returns false for an index that was
                        // already reached, so each model stop triggers at most once.
                        resolvedModelIndex.takeIf { it in modelStops.indices && reachedModelStopIndices.add(it) }
                    }
                } else null
                val modelStop = modelIndex?.let(modelStops::get)
                val stop = noModelStop ?: modelStop
                frames[frameIndex] = HighlightFrameCommand(
                    stepAnimations = true,
                    trigger = stop?.let { resolveNew(resolver, geocodeMode, selected, it) },
                )
            }
        }
    }
    return HighlightTriggerSchedule(frames, selected.toList())
}

/**
 * This returns null when resolution fails or the selection was already triggered.
 */
private fun resolveNew(
    resolver: HighlightRegionResolver,
    geocodeMode: GeocodeMode,
    selected: LinkedHashSet<HighlightSelection>,
    point: GeoPoint,
): HighlightSelection? {
    val selection = resolveSelection(resolver, point, geocodeMode) ?: return null
    // add both records the selection and reports whether it was new.
    return selection.takeIf(selected::add)
}

/**
 * GeoPoint takes longitude before latitude.
 */
internal fun highlightPoint(point: RoutePoint): GeoPoint = GeoPoint(point.longitude, point.latitude)
