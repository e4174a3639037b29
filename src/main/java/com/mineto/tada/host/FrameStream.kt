package com.mineto.tada.host

/**
 * Shared byte layout of the frame stream written by [FrameStreamWriter].
 *
 * A frame stream is one header, then one record per frame, then a trailer:
 * ```
 * header : "TARF" magic (4 ASCII bytes) followed by the version, a little-endian u32 (8 bytes)
 * record : "FRAM" marker, the frame index (u32 LE), the payload byte count (u32 LE), and the
 *          payload itself — width * height * 4 bytes (12 + size bytes)
 * trailer: "DONE" marker (4 ASCII bytes), after which no further frame is accepted
 * ```
 */
internal const val FRAME_STREAM_MAGIC = "TARF"
/**
 * Both markers are 4 ASCII bytes, so marker, index and size add up to FRAME_HEADER_BYTES (4 + 4 +
 * 4).
 */
internal const val FRAME_MARKER = "FRAM"
internal const val FRAME_STREAM_TRAILER = "DONE"

/** The layout version written into the stream header. */
internal const val FRAME_STREAM_VERSION: Int = 1

/** Marker plus the index and size u32s: the bytes before a record's payload. */
internal const val FRAME_HEADER_BYTES: Int = 12

/**
 * Writes one byte per char, so only chars below 128 keep their value; the caller must leave room
 * for value.length bytes.
 */
internal fun putAscii(target: ByteArray, offset: Int, value: String) {
    for (i in value.indices) target[offset + i] = value[i].code.toByte()
}

/**
 * Writes the low byte first, so 0x12345678 becomes 78 56 34 12. A negative Int yields the bytes of
 * its unsigned u32 value.
 */
internal fun putLittleEndianU32(target: ByteArray, offset: Int, value: Int) {
    target[offset] = value.toByte()
    target[offset + 1] = (value ushr 8).toByte()
    target[offset + 2] = (value ushr 16).toByte()
    target[offset + 3] = (value ushr 24).toByte()
}
