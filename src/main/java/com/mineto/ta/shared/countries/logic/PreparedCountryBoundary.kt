/*
 * Pairs an ISO code string with the polygon geometry used to test whether a point falls inside it.
 */
package com.mineto.ta.shared.countries.logic

data class PreparedCountryBoundary(
    val isoCode: String,
    val geometry: PreparedMultiPolygon,
)
