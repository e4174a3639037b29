package com.mineto.ta.shared.render.annotations.element

import com.mineto.ta.shared.plan.GeoPoint

/**
 * One element-guide request for an annotation at a route point.
 */
data class ElementRequirement(
    val annotationIndex: Int,
    val routePoint: GeoPoint,
    val state: ElementState,
)
