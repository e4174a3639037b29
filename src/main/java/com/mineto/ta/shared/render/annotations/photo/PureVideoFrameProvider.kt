/*
 * Wraps a VideoFrameDecoder and replaces any decode that throws, returns null or has a width,
 * height or byte size differing from the expected layout. A FRAME sample falls back to the poster
 * at the same position scaled to the frame layout, then to an opaque black frame. A POSTER sample
 * falls back straight to black. Batch requests use the decoder's batch call only when all samples
 * are frames, and revert to per-sample frameAt on failure. Once close has run, every frame call
 * throws IllegalStateException.
 */
package com.mineto.ta.shared.render.annotations.photo

internal class PureVideoFrameProvider(
    private val decoder: VideoFrameDecoder,
) : VideoFrameProvider {
    override val frameLayout: VideoFrameLayout = decoder.frameLayout
    override val posterLayout: VideoFrameLayout = decoder.posterLayout
    private var closed = false

    override fun frameAt(sample: VideoFrameSample): DecodedFrame {
        checkLive()
        return when (sample.kind) {
            VideoSampleKind.FRAME -> {
                decodeValid(frameLayout) {
                    decoder.decodeFrameAt(sample.positionUs)
                } ?: decodeValid(posterLayout) {
                    decoder.decodePosterAt(sample.positionUs)
                }?.scaledTo(frameLayout) ?: opaqueBlackFrame(frameLayout)
            }
            VideoSampleKind.POSTER -> {
                decodeValid(posterLayout) {
                    decoder.decodePosterAt(sample.positionUs)
                } ?: opaqueBlackFrame(posterLayout)
            }
        }
    }

    override fun framesAt(samples: List<VideoFrameSample>): List<DecodedFrame> {
        checkLive()
        if (samples.isEmpty()) return emptyList()
        // Batch decoding is only used when every sample is a regular frame.
        if (samples.any { it.kind != VideoSampleKind.FRAME }) {
            return samples.map(::frameAt)
        }
        val decoded =
            try {
                decoder.decodeFramesAt(samples.map { it.positionUs })
            } catch (error: Exception) {
                return samples.map(::frameAt)
            }
        // A count mismatch means results can't be paired with samples by index, so all of them are
        // decoded singly.
        if (decoded.size != samples.size) {
            return samples.map(::frameAt)
        }
        // Null or mis-sized batch entries are decoded again one by one.
        return samples.mapIndexed { index, sample ->
            decoded[index]?.takeIf(::isValidFrame) ?: frameAt(sample)
        }
    }

    override fun close() {
        // Repeat calls return early, so the decoder is closed only once.
        if (closed) return
        closed = true
        decoder.close()
    }

    private fun decodeValid(
        expected: VideoFrameLayout,
        block: () -> DecodedFrame?,
    ): DecodedFrame? {
        val frame =
            try {
                block()
            } catch (error: Exception) {
                null
            } ?: return null
        return frame.takeIf {
            it.width == expected.width &&
                it.height == expected.height &&
                it.byteSize == expected.byteSize
        }
    }

    private fun isValidFrame(frame: DecodedFrame): Boolean =
        frame.width == frameLayout.width &&
            frame.height == frameLayout.height &&
            frame.byteSize == frameLayout.byteSize

    private fun checkLive() {
        check(!closed) { "video frame provider has been closed" }
    }
}
