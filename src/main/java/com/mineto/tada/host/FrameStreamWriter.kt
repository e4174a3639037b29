package com.mineto.tada.host

import java.io.OutputStream

/**
 * Writes rendered frames as a frame stream: one header, then one indexed record per frame, then a
 * trailer. Every write is flushed immediately; the writer never buffers frames.
 */
internal class FrameStreamWriter(
    private val sink: OutputStream,
    private val bytesPerFrame: Int,
) {
    /** Frames written so far. */
    var frameCount: Int = 0
        /**
         * Only writeFrame raises the count.
         */
        private set

    private var headerWritten = false
    private var trailerWritten = false
    /**
     * Starting at -1 lets the first frame use index 0. Indices may skip values, so frameCount can
     * be below the last index plus one.
     */
    private var lastIndex = -1

    init {
        require(bytesPerFrame > 0) { "bytesPerFrame must be positive, got $bytesPerFrame" }
    }

    fun writeHeader() {
        check(!headerWritten) { "frame stream header was already written" }
        // 4 magic bytes plus the 4-byte version: 8 bytes.
        val header = ByteArray(FRAME_STREAM_MAGIC.length + Int.SIZE_BYTES)
        putAscii(header, 0, FRAME_STREAM_MAGIC)
        putLittleEndianU32(header, FRAME_STREAM_MAGIC.length, FRAME_STREAM_VERSION)
        sink.write(header)
        sink.flush()
        headerWritten = true
    }

    /**
     * Appends one frame record. Indices must be non-negative and strictly increasing, and the
     * payload must be exactly [bytesPerFrame] long.
     */
    fun writeFrame(index: Int, payload: ByteArray) {
        // All checks run before any byte is written, so a rejected frame leaves the stream and
        // counters untouched.
        check(headerWritten) { "frame $index precedes the frame stream header" }
        check(!trailerWritten) { "frame $index follows the frame stream trailer" }
        require(index >= 0) { "frame index must not be negative, got $index" }
        require(index > lastIndex) {
            "frame indices must strictly increase; frame $index follows $lastIndex"
        }
        require(payload.size == bytesPerFrame) {
            "frame $index carries ${payload.size} bytes but the viewport requires " +
                "$bytesPerFrame (width * height * 4)"
        }
        // For example, index 3 with a 1920x1080 frame gives FRAM, 03 00 00 00, then 8,294,400 in
        // little-endian.
        val record = ByteArray(FRAME_HEADER_BYTES)
        putAscii(record, 0, FRAME_MARKER)
        putLittleEndianU32(record, FRAME_MARKER.length, index)
        putLittleEndianU32(record, FRAME_MARKER.length + Int.SIZE_BYTES, payload.size)
        sink.write(record)
        sink.write(payload)
        sink.flush()
        // State is updated only after the sink calls return, so a sink exception leaves the index
        // and count unchanged.
        lastIndex = index
        frameCount++
    }

    fun writeTrailer() {
        check(headerWritten) { "frame stream trailer precedes the header" }
        check(!trailerWritten) { "frame stream trailer was already written" }
        val trailer = ByteArray(FRAME_STREAM_TRAILER.length)
        putAscii(trailer, 0, FRAME_STREAM_TRAILER)
        sink.write(trailer)
        sink.flush()
        trailerWritten = true
    }
}
