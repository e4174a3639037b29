package com.mineto.ta.shared.plan

import com.obtarix.routemap.RoutePoint

/**
 * A route point with an annotation slot in the frame plan: a stop with a model, or the
 * destination. The plan's annotation index counts these points in route order.
 */
val RoutePoint.isPlaceLabelCandidate: Boolean
    get() = model != null || is_destination

/** The route's annotation-slot points in route order; their positions are the annotation indices. */
fun placeLabelCandidates(routePoints: List<RoutePoint>): List<RoutePoint> =
    routePoints.filter { it.isPlaceLabelCandidate }
