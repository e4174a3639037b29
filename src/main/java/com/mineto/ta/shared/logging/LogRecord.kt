/*
 * One log entry, built by SharedLogger and written as one JSON line by NdjsonLogCodec.
 */
package com.mineto.ta.shared.logging

data class LogRecord(
    val timestampEpochMs: Long,
    val level: LogLevel,
    val tag: String,
    val message: String,
    val throwable: String? = null,
    val thread: String = "",
    val fields: Map<String, String> = emptyMap(),
)
