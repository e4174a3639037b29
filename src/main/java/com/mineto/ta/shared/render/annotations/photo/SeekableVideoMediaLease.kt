/*
 * Exposes a byte source of known size that is read at any position into caller buffers, then
 * closed.
 */
package com.mineto.ta.shared.render.annotations.photo

interface SeekableVideoMediaLease {
    val size: Long
    fun readAt(position: Long, buffer: ByteArray, offset: Int, byteCount: Int): Int
    fun close()
}
