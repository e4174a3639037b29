/*
 * Connects PhotoAnnotationStore to the asset residency session for the PHOTO slot. It forwards
 * prepare and residency checks to the store, passing the video frame residency along with the
 * latter. After close, every call except close throws IllegalStateException.
 */
package com.mineto.ta.shared.render.annotations.photo

import com.mineto.ta.shared.render.session.AssetResidencyParticipant
import com.mineto.ta.shared.render.session.AssetResidencySlot
import com.mineto.ta.shared.render.session.FrameRange

internal class PhotoAssetParticipant(
    private val store: PhotoAnnotationStore,
    private val videoFrames: VideoFrameResidency,
) : AssetResidencyParticipant {

    override val slot: AssetResidencySlot = AssetResidencySlot.PHOTO

    private var closed = false

    override suspend fun prepare(range: FrameRange) {
        checkLive()
        store.prepare(range)
    }

    override fun requireResident(frameIndex: Int) {
        checkLive()
        store.requireResident(frameIndex, videoFrames)
    }

    override fun advance(pastFrameIndex: Int) {
        checkLive()
    }

    /**
     * Repeated calls return early, so the store is closed only once.
     */
    override fun close() {
        if (closed) return
        closed = true
        store.close()
    }

    private fun checkLive() {
        check(!closed) { "PHOTO residency has been closed" }
    }
}
