/*
 * Maps a geographic point to the code of the boundary containing it, after wrapping the longitude
 * and clamping the latitude. The boundary from the previous lookup is tried first. On a miss, the
 * spatial index is searched, and its result, possibly null, replaces that cached boundary.
 */
package com.mineto.ta.shared.countries.logic

import com.mineto.ta.shared.plan.GeoPoint

class PreparedCountryLookup internal constructor(
    private val index: CountrySpatialIndex,
) {
    // Boundary of the last match, checked first since consecutive queries usually hit the same country.
    private var lastCountryBoundary: PreparedCountryBoundary? = null

    fun queryCountry(point: GeoPoint): String? = queryForPoint(point)?.substring(0..1)

    /**
     * Inserts a hyphen after the first two characters, so "USCA" becomes "US-CA". A code shorter
     * than two characters throws.
     */
    fun queryRegion(point: GeoPoint): String? = queryForPoint(point)?.let { fullCode ->
        "${fullCode.substring(0..1)}-${fullCode.substring(2)}"
    }

    private fun queryForPoint(point: GeoPoint): String? {
        val position = Position(
            lon = normalizeCountryLongitude(point.longitude),
            lat = clampCountryLatitude(point.latitude),
        )
        lastCountryBoundary?.takeIf { it.geometry.contains(position) }?.let { return it.isoCode }

        lastCountryBoundary = index.findContaining(position)
        return lastCountryBoundary?.isoCode
    }
}
