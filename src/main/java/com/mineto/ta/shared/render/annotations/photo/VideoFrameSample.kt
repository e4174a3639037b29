/*
 * Pairs a microsecond frame position with its sample kind and rejects negative positions.
 */
package com.mineto.ta.shared.render.annotations.photo

data class VideoFrameSample(
    val positionUs: Long,
    val kind: VideoSampleKind,
) {
    init {
        require(positionUs >= 0L) {
            "video position must not be negative, got $positionUs us"
        }
    }
}
