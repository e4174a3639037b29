package com.mineto.ta.shared.plan

/** A geographic position with an optional altitude in meters. */
data class GeoPoint(
    val longitude: Double,
    val latitude: Double,
    val altitudeM: Double? = null
) {
    /**
     * Empty companion lets extension functions be called on GeoPoint itself.
     */
    companion object
}
