/*
 * Immutable record tying a poster's frame index to an annotation, a media index and a key.
 */
package com.mineto.ta.shared.render.annotations.photo

internal data class ScheduledVideoPoster(
    val frameIndex: Int,
    val annotationIndex: Int,
    val mediaIndex: Int,
    val key: VideoFrameKey,
)
