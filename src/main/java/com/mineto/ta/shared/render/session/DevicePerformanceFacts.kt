package com.mineto.ta.shared.render.session

/** a handful of coarse, stable facts about this device's capabilities. */
data class DevicePerformanceFacts(
    val totalRamGb: Float,
    val coreCount: Float,
    val maxCpuFreqGhz: Float?,
    val averageCpuFreqGhz: Float?,
)
