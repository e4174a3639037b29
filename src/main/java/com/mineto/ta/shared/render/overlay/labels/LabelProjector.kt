package com.mineto.ta.shared.render.overlay.labels

/**
 * A fun interface, so callers can pass a lambda.
 */
fun interface LabelProjector {
    /** Project (lng, lat) to screen coordinates, or null when the point can't be projected. */
    fun project(lng: Double, lat: Double): Pair<Double, Double>?
}
