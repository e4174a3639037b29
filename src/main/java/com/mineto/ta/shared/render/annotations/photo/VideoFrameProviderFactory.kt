/*
 * Opens a frame provider for one clip from a media lease and a decode profile.
 */
package com.mineto.ta.shared.render.annotations.photo

interface VideoFrameProviderFactory {
    fun open(
        media: SeekableVideoMediaLease,
        clip: VideoClipKey,
        profile: VideoFrameDecodeProfile,
    ): VideoFrameProvider
}
