package com.mineto.tada.host

import com.mineto.ta.shared.render.annotations.photo.SeekableVideoMediaLease
import com.mineto.ta.shared.render.annotations.photo.VideoClipKey
import com.mineto.ta.shared.render.annotations.photo.VideoFrameDecodeProfile
import com.mineto.ta.shared.render.annotations.photo.VideoFrameProvider
import com.mineto.ta.shared.render.annotations.photo.VideoFrameProviderFactory
import com.mineto.ta.shared.render.annotations.photo.VideoMediaResolver

/**
 * No video decoder is shipped, so video media can neither be opened nor resolved: anything that
 * reaches here fails with [HostAssetsUnavailableException].
 */
internal object UnsupportedVideoMedia : VideoMediaResolver, VideoFrameProviderFactory {

    /**
     * Fails for every reference, so this object never hands out a lease.
     */
    override suspend fun open(reference: String): SeekableVideoMediaLease {
        throw HostAssetsUnavailableException(
            "$MESSAGE (requested $reference)",
        )
    }

    /**
     * A lease obtained elsewhere can still arrive here, so it is closed before throwing.
     */
    override fun open(
        media: SeekableVideoMediaLease,
        clip: VideoClipKey,
        profile: VideoFrameDecodeProfile,
    ): VideoFrameProvider {
        // Release the lease before refusing, since no provider will take ownership of it.
        media.close()
        throw HostAssetsUnavailableException("$MESSAGE (requested ${clip.mediaReference})")
    }

    /**
     * Shared by both open overloads, which append the requested media reference.
     */
    private const val MESSAGE =
        "video annotations are not supported by this renderer; only photo and text annotations render"
}
