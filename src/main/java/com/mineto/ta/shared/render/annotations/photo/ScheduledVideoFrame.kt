/*
 * Immutable record tying a frame index to an annotation, a media index and a key.
 */
package com.mineto.ta.shared.render.annotations.photo

internal data class ScheduledVideoFrame(
    val frameIndex: Int,
    val annotationIndex: Int,
    val mediaIndex: Int,
    val key: VideoFrameKey,
)
