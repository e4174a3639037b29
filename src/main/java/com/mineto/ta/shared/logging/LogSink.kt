/*
 * Receives each record from SharedLogger while its lock is held, and flushes on request.
 */
package com.mineto.ta.shared.logging

interface LogSink {
    fun log(record: LogRecord)
    fun flush()
}
