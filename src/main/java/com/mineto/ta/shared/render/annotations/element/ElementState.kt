package com.mineto.ta.shared.render.annotations.element

/**
 * Value-typed, engine-agnostic per-element runtime state consumed by the element
 * renderers. It carries no engine node/material type.
 */
data class ElementState(
    val elementId: String,
    /** Placement bearing; null when there is no bearing. */
    val placementBearing: Double? = null,
    /** Marker's lat/lng. */
    val placementLat: Double = 0.0,
    val placementLng: Double = 0.0,
    /** Layout-relative scale multiplier (default 1.0). */
    val userScale: Float = 1.0f,
    /** Rotation around Z (0 = use as-is). */
    val zRotation: Float = 0.0f,
    /** Animation duration. */
    val duration: Float = DEFAULT_ELEMENT_DURATION_SECONDS,
    val animationType: ElementAnimationType = ElementAnimationType.DROP,
    /** Phase fraction along the current loop. */
    val orbitFraction: Float = 0.0f,
)
