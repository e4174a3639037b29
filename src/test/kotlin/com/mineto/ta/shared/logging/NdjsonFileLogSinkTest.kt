/*
 * Tests NDJSON logging. Records logged through SharedLogger with an NdjsonFileLogSink must land
 * one per line and decode back through NdjsonLogCodec to equal records.
 * TerminationRecord.toLogRecord must flatten its category, its attachments and any clashing caller
 * fields into string fields.
 */
package com.mineto.ta.shared.logging

import java.io.File
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

class NdjsonFileLogSinkTest {
    @Test
    fun `a logged line round-trips through the file sink and the codec`() {
        // The logs/ folder is not created here, so readLines works only if the sink creates it.
        val file = File(Files.createTempDirectory("ndjson-log").toFile(), "logs/ta.ndjson")
        SharedLogger.installSink(NdjsonFileLogSink(file))
        try {
            // The message holds a newline, yet the file must still have exactly two lines, so the
            // line break has to be escaped in the file.
            SharedLogger.log(LogLevel.WARN, "Tiles", "two\nlines", "java.io.IOException: boom", mapOf("z" to "1", "a" to "x y"))
            SharedLogger.log(LogLevel.INFO, "Tiles", "plain")
            // Flushing before removing the sink makes sure buffered lines reach the file before it
            // is read.
            SharedLogger.flush()
        } finally {
            SharedLogger.installSink(null)
        }

        val lines = file.readLines()
        assertEquals(2, lines.size)
        val first = NdjsonLogCodec.decode(lines[0])
        assertEquals(
            LogRecord(first.timestampEpochMs, LogLevel.WARN, "Tiles", "two\nlines", "java.io.IOException: boom", Thread.currentThread().name, mapOf("a" to "x y", "z" to "1")),
            first,
        )
        // Re-encoding the decoded record must reproduce the file's line exactly.
        assertEquals(lines[0], NdjsonLogCodec.encode(first))
        assertEquals(null, NdjsonLogCodec.decode(lines[1]).throwable)
    }

    @Test
    fun `a termination record keeps its attachments and moves clashing caller fields`() {
        val record = TerminationRecord(
            eventId = "e1", timestampEpochMs = 5L, processOrSession = "render", category = TerminationCategory.HANG,
            evidence = TerminationEvidence.INFERRED, nativeReason = "watchdog", appState = "background",
            fields = mapOf("category" to "mine", "frame" to "7"),
            attachments = listOf(DiagnosticAttachment("traces/anr.txt", 2048L, truncated = true)),
        ).toLogRecord()

        assertEquals(LogLevel.ERROR, record.level)
        assertEquals("ProcessTermination", record.tag)
        // The record's own category takes the "category" key.
        assertEquals("HANG", record.fields["category"])
        // The caller's clashing "category" value moves under the "caller." prefix.
        assertEquals("mine", record.fields["caller.category"])
        // Each attachment is flattened under its list index.
        assertEquals("traces/anr.txt", record.fields["attachment.0.path"])
        assertEquals("true", record.fields["attachment.0.truncated"])
        assertEquals(false, "status" in record.fields)
        // A termination record must survive an encode and decode round trip unchanged.
        assertEquals(record, NdjsonLogCodec.decode(NdjsonLogCodec.encode(record)))
    }
}
