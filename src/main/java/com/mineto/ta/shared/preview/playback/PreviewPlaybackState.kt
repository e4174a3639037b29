/*
 * An immutable snapshot of playback; the defaults mean not ready, zero frames, playing.
 */
package com.mineto.ta.shared.preview.playback

data class PreviewPlaybackState(
    val frameIndex: Int = 0,
    val frameCount: Int = 0,
    val isPlaying: Boolean = true,
    val isScrubbing: Boolean = false,
    val isReady: Boolean = false,
) {
    val progress: Float
        get() = if (frameCount <= 1) 0f else frameIndex.toFloat() / (frameCount - 1).toFloat()
}
