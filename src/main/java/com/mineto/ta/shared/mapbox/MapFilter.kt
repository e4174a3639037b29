/*
 * Filters form a closed tree: All holds a list of other filters, which may include further All
 * nodes.
 */
package com.mineto.ta.shared.mapbox

sealed class MapFilter {
    data class Eq(val key: String, val value: String) : MapFilter()
    data class Neq(val key: String, val value: String) : MapFilter()
    /**
     * Like Eq, but the value is a Long rather than a String.
     */
    data class EqLong(val key: String, val value: Long) : MapFilter()
    data class All(val filters: List<MapFilter>) : MapFilter()
}
