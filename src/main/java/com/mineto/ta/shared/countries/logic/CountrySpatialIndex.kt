/*
 * Scans the boundaries in load order and returns the first whose geometry contains the position.
 */
package com.mineto.ta.shared.countries.logic

internal class CountrySpatialIndex(
    private val boundaries: List<PreparedCountryBoundary>
) {
    fun findContaining(position: Position): PreparedCountryBoundary? {
        for (b in boundaries) {
            if (b.geometry.contains(position)) return b
        }
        return null
    }
}
