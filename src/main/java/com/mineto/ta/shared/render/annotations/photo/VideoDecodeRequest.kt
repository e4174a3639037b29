package com.mineto.ta.shared.render.annotations.photo

/** A video decode request, either by frame index or by timestamp with a seek mode. */
sealed interface VideoDecodeRequest {
    data class Indexed(val frameIndex: Int) : VideoDecodeRequest
    /**
     * Data classes, so requests with equal fields compare equal.
     */
    data class Timed(val positionUs: Long, val mode: VideoSeekMode) : VideoDecodeRequest
}
