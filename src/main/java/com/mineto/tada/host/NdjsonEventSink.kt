package com.mineto.tada.host

import java.io.OutputStream

import kotlin.Pair
import kotlin.text.Charsets

/**
 * Writes the host's stderr events as NDJSON: `ready`, `progress`, `log`, `error`
 * (`code`/`retryable`/optional `detail`), plus arbitrary events through [event].
 *
 * One JSON object per line, encoded as US-ASCII, with a flush after the newline.
 * At most one `error` event is written per sink.
 */
class NdjsonEventSink(private val sink: OutputStream) {
    /**
     * Set before the first `error` is written, so a second call is turned into a `warn` log even
     * if the first write failed.
     */
    private var errorEmitted = false

    fun ready(frames: Int, width: Int, height: Int, fps: Int, planFrames: Int, frameStart: Int, frameEnd: Int) {
        emit(buildString {
            append("{\"type\":\"ready\"")
            append(",\"frames\":").append(frames)
            append(",\"width\":").append(width)
            append(",\"height\":").append(height)
            append(",\"fps\":").append(fps)
            append(",\"plan_frames\":").append(planFrames)
            append(",\"frame_start\":").append(frameStart)
            append(",\"frame_end\":").append(frameEnd)
            append('}')
        })
    }

    fun progress(phase: String, done: Int, total: Int) {
        emit(buildString {
            append("{\"type\":\"progress\",\"phase\":").append(escapeJsonString(phase))
            append(",\"done\":").append(done)
            append(",\"total\":").append(total)
            append('}')
        })
    }

    fun log(level: String, message: String) {
        emit(buildString {
            append("{\"type\":\"log\",\"level\":").append(escapeJsonString(level))
            append(",\"message\":").append(escapeJsonString(message))
            append('}')
        })
    }

    /**
     * A terminal `error` event line. At most one is written per sink: a second call is
     * suppressed and a `warn` log records the dropped message instead. The decision depends
     * only on the internal `errorEmitted` guard, never on whether an earlier emission's I/O
     * succeeded.
     */
    fun error(code: String, retryable: Boolean, message: String, detail: String?) {
        if (errorEmitted) {
            // The dropped error goes out as an ordinary `log` line, so readers still see exactly
            // one `error` event.
            log("warn", "suppressed a second error event ($code): $message")
            return
        }
        errorEmitted = true
        emit(buildString {
            append("{\"type\":\"error\",\"code\":").append(escapeJsonString(code))
            append(",\"retryable\":").append(retryable)
            append(",\"message\":").append(escapeJsonString(message))
            // A null detail leaves the key out entirely instead of writing `null`.
            if (detail != null) append(",\"detail\":").append(escapeJsonString(detail))
            append('}')
        })
    }

    /**
     * Emits `{"type": ..., field...}` without the single-`error` limit.
     * [fields] values are pre-encoded JSON literals and are written as-is.
     */
    fun event(type: String, fields: List<Pair<String, String>>) {
        emit(buildString {
            append("{\"type\":").append(escapeJsonString(type))
            for ((key, valuesJson) in fields) {
                // The value is appended raw, so it must already be a JSON literal such as `12` or
                // `"\"abc\""`. A key named `type` is not filtered out and would repeat the leading
                // field.
                append(',').append(escapeJsonString(key)).append(':').append(valuesJson)
            }
            append('}')
        })
    }

    private fun emit(line: String) {
        // Write failures are swallowed rather than propagated to the caller.
        runCatching {
            // The trailing newline ends the event, so one object is always one line.
            val bytes = (line + "\n").toByteArray(Charsets.US_ASCII)
            sink.write(bytes)
            // Flushed after every event, so the reader gets each line as soon as it is written.
            sink.flush()
        }
    }
}
