/*
 * Identifies one frame by its clip and sample, taking mediaReference from the clip.
 */
package com.mineto.ta.shared.render.annotations.photo

data class VideoFrameKey(
    val clip: VideoClipKey,
    val sample: VideoFrameSample,
) {
    val mediaReference: String
        get() = clip.mediaReference
}
