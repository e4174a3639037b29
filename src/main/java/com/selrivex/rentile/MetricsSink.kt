package com.selrivex.rentile

fun interface MetricsSink {
    fun record(metric: RentileMetric)

    companion object {
        // Discards every metric it receives.
        val None = MetricsSink {}
    }
}
