/*
 * Forwards each residency call for the VIDEO_FRAME slot to a VideoFrameResidency and rejects calls
 * once closed. The closed flag is set before residency.close runs, so close is idempotent. Later
 * prepare, requireResident, advance or restartReplay calls fail with IllegalStateException even if
 * that close threw.
 */
package com.mineto.ta.shared.render.annotations.photo

import com.mineto.ta.shared.render.session.AssetResidencyParticipant
import com.mineto.ta.shared.render.session.AssetResidencySlot
import com.mineto.ta.shared.render.session.FrameRange

/** Adapts a video frame residency to the VIDEO_FRAME asset residency slot. */
internal class VideoAssetParticipant(
    private val residency: VideoFrameResidency,
) : AssetResidencyParticipant {
    override val slot = AssetResidencySlot.VIDEO_FRAME
    private var closed = false

    override suspend fun prepare(range: FrameRange) {
        checkLive()
        residency.prepare(range)
    }

    override fun requireResident(frameIndex: Int) {
        checkLive()
        residency.requireResident(frameIndex)
    }

    override fun advance(pastFrameIndex: Int) {
        checkLive()
        residency.advance(pastFrameIndex)
    }

    override fun restartReplay() {
        checkLive()
        residency.restartReplay()
    }

    override fun close() {
        if (closed) return
        closed = true
        residency.close()
    }

    private fun checkLive() {
        check(!closed) { "VIDEO_FRAME residency has been closed" }
    }
}
