/*
 * Holds video decode settings and rejects a non-positive cap on the short side.
 */
package com.mineto.ta.shared.render.annotations.photo

data class VideoFrameDecodeProfile(
    val maxShortSidePx: Int = VIDEO_MAX_SHORT_SIDE_PX,
    val preferExactFrames: Boolean = true,
) {
    init {
        require(maxShortSidePx > 0) {
            "video decode max short side must be positive, got $maxShortSidePx"
        }
    }
}
