/*
 * Process-wide logger: each call prints a readable line to standard error and, if a sink is
 * installed, hands that sink a matching record. One lock guards the sink reference and both
 * outputs, so printed lines from different threads stay whole and swapping the sink never splits a
 * record.
 */
package com.mineto.ta.shared.logging

object SharedLogger {
    private val lock = Any()
    private var sink: LogSink? = null

    fun installSink(sink: LogSink?) {
        synchronized(lock) { this.sink = sink }
    }

    fun log(
        level: LogLevel,
        tag: String,
        message: String,
        throwable: String? = null,
        fields: Map<String, String> = emptyMap(),
    ) {
        // Fields are sorted by key, e.g. {b=2, a=1} appends " a=1 b=2".
        val suffix = if (fields.isEmpty()) "" else " " + fields.entries.sortedBy { it.key }.joinToString(" ") { (k, v) -> "$k=$v" }
        val text = buildString {
            append(level.name)
            append('/')
            append(tag)
            append(": ")
            append(message)
            append(suffix)
            if (throwable != null) {
                append("\n")
                append(throwable)
            }
        }

        synchronized(lock) {
            System.err.println(text)
            // With no sink (the default, or after installSink(null)) only the stderr line is
            // written.
            sink?.log(
                LogRecord(
                    timestampEpochMs = System.currentTimeMillis(),
                    level = level,
                    tag = tag,
                    message = message,
                    throwable = throwable,
                    thread = Thread.currentThread().name,
                    fields = fields,
                ),
            )
        }
    }

    fun flush() {
        synchronized(lock) {
            System.err.flush()
            sink?.flush()
        }
    }
}
