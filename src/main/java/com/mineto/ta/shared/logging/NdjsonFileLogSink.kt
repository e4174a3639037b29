package com.mineto.ta.shared.logging

import java.io.File
import java.io.Writer

/**
 * Appends each record to [file] as one [NdjsonLogCodec] line. SharedLogger serialises the calls,
 * so the writer needs no lock of its own.
 */
class NdjsonFileLogSink(file: File) : LogSink {
    private val writer: Writer = file.absoluteFile.also { it.parentFile?.mkdirs() }
        .let { java.io.FileOutputStream(it, true).bufferedWriter(Charsets.UTF_8) }

    override fun log(record: LogRecord) {
        writer.write(NdjsonLogCodec.encode(record))
        writer.write("\n")
    }

    override fun flush() {
        writer.flush()
    }
}
