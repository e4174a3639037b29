/*
 * Converts a TerminationRecord into a LogRecord by choosing a log level from its category and
 * flattening its properties, attachments and caller fields into one string map.
 */
package com.mineto.ta.shared.logging

private val RESERVED_TERMINATION_FIELD_KEYS =
    setOf(
        "eventId",
        "processOrSession",
        "category",
        "evidence",
        "nativeReason",
        "status",
        "appState",
    )

/**
 * Any key under the "attachment." prefix counts as reserved too, so a caller field named
 * "attachment.0.path" cannot overwrite generated attachment metadata.
 */
private fun isReservedTerminationFieldKey(key: String): Boolean {
    return key in RESERVED_TERMINATION_FIELD_KEYS || key.startsWith("attachment.")
}

/** Maps a TerminationRecord to a LogRecord. */
fun TerminationRecord.toLogRecord(): LogRecord {
    // CLEAN and USER_REQUESTED log at INFO, UNKNOWN at WARN, and every other category, such as
    // CRASH or HANG, at ERROR.
    val level =
        when (category) {
            TerminationCategory.CLEAN,
            TerminationCategory.USER_REQUESTED ->
                LogLevel.INFO
            TerminationCategory.UNKNOWN -> LogLevel.WARN
            else -> LogLevel.ERROR
        }
    val mergedFields = buildMap {
        put("eventId", eventId)
        put("processOrSession", processOrSession)
        put("category", category.name)
        put("evidence", evidence.name)
        put("nativeReason", nativeReason)
        // Null status or appState adds no key rather than an empty value.
        status?.let { put("status", it) }
        appState?.let { put("appState", it) }
        // Each attachment adds three keys indexed from zero, so two attachments give
        // attachment.0.* and attachment.1.*.
        attachments.forEachIndexed { index, attachment ->
            put("attachment.$index.path", attachment.relativePath)
            put("attachment.$index.bytes", attachment.bytes.toString())
            put("attachment.$index.truncated", attachment.truncated.toString())
        }
        fields.forEach { (key, value) ->
            // Caller fields that clash with reserved keys are kept under a "caller." prefix.
            if (isReservedTerminationFieldKey(key)) {
                put("caller.$key", value)
            } else {
                put(key, value)
            }
        }
    }
    // Every termination record logs with the same tag and message; only the level and fields
    // vary.
    return LogRecord(
        timestampEpochMs = timestampEpochMs,
        level = level,
        tag = "ProcessTermination",
        message = "Previous process termination",
        fields = mergedFields,
    )
}
