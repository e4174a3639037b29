/*
 * Decodes frames at microsecond positions and may return null for a position; by default the batch
 * call runs decodeFrameAt once per position, in order.
 */
package com.mineto.ta.shared.render.annotations.photo

internal interface VideoFrameDecoder {
    val frameLayout: VideoFrameLayout
    val posterLayout: VideoFrameLayout

    fun decodeFrameAt(positionUs: Long): DecodedFrame?

    fun decodeFramesAt(positionsUs: List<Long>): List<DecodedFrame?> =
        positionsUs.map(::decodeFrameAt)

    fun decodePosterAt(positionUs: Long): DecodedFrame?

    fun close()
}
