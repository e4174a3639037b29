/*
 * Logs host-side cache metrics at debug level under one fixed tag, passing name and fields through
 * unchanged.
 */
@file:JvmName("RentileProcessKt")

package com.mineto.ta.shared.render.rentile

import com.mineto.ta.shared.logging.LogLevel
import com.mineto.ta.shared.logging.SharedLogger

fun recordHostCacheMetric(
    name: String,
    fields: Map<String, String> = emptyMap(),
) {
    SharedLogger.log(
        level = LogLevel.DEBUG,
        tag = "RentileHostMetric",
        message = name,
        fields = fields,
    )
}
