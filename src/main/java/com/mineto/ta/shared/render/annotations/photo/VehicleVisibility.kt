package com.mineto.ta.shared.render.annotations.photo

import com.mineto.ta.shared.plan.FramePlan
import com.obtarix.routemap.RoutePoint
import kotlin.math.abs

/** The vehicle is hidden only while a shown annotation's route point has an element id. */
fun isVehicleVisibleForAnnotationFrame(
    frameIndex: Int,
    plan: FramePlan,
    routePoints: List<RoutePoint>,
): Boolean {
    require(frameIndex in plan.states.indices) { "frame $frameIndex is outside plan [0, ${plan.states.size})" }
    val annotation = plan.states[frameIndex].annotation ?: return true
    val frameScale = annotation.frameScale
    // Non-finite or nonpositive scales leave the vehicle visible.
    if (!(abs(frameScale) <= Float.MAX_VALUE) || frameScale <= 0f) return true
    // annotation.index counts annotated route points, not all route points; an out-of-range index
    // keeps the vehicle visible.
    val route = annotationRoutePoints(routePoints).getOrNull(annotation.index) ?: return true
    val routeAnnotation = route.route_annotation ?: return true
    return routeAnnotation.element_id == null
}
