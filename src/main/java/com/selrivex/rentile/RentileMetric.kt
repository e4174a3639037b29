/*
 * One metric event; without a value it counts as 1.
 */
package com.selrivex.rentile

data class RentileMetric(
    val name: MetricName,
    val value: Long = 1L,
    val resourceClass: ResourceClass? = null,
    val tags: Map<String, String> = emptyMap(),
)
