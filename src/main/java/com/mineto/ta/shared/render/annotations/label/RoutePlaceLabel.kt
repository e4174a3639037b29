package com.mineto.ta.shared.render.annotations.label

/** Immutable place-label point compiled from the plan's intrinsic candidate predicate. */
internal data class RoutePlaceLabel(
    val annotationIndex: Int,
    val latitude: Double,
    val longitude: Double,
    val text: String,
    val countryCode: String,
    val customImageReference: String?,
)
