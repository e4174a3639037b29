/*
 * Format versions, byte limits and session lifetime shared across the rentile package.
 */
package com.mineto.ta.shared.render.rentile

internal const val RENTILE_RAW_ENTRY_VERSION = 1
/**
 * 16 KiB.
 */
internal const val RENTILE_RAW_HEADER_LIMIT_BYTES = 16L * 1024L
internal const val RENTILE_IO_BUFFER_BYTES = 8 * 1024
internal const val RENTILE_OUTPUT_INDEX_VERSION = 1

internal const val MAPTILER_ORIGIN = "https://api.maptiler.com"
/**
 * Four hours, which is 14,400,000 ms.
 */
internal const val MAPTILER_SESSION_DURATION_MILLIS = 4L * 60L * 60L * 1000L
