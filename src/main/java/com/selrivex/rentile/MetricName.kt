/*
 * Names the events and counts a MetricsSink can receive.
 */
package com.selrivex.rentile

enum class MetricName {
    RAW_STORE_HIT,
    RAW_STORE_REVALIDATED,
    RESOURCE_FETCHED,
    TILE_RENDERED,
    TILE_EXACT_RECOVERED,
}
