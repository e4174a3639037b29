/*
 * Holds a residency slot without loading anything: prepare, requireResident and advance only fail
 * with IllegalStateException once close has run, and close may be repeated.
 */
package com.mineto.ta.shared.render.session

internal class ReservedAssetParticipant(
    override val slot: AssetResidencySlot,
) : AssetResidencyParticipant {
    private var closed = false

    override suspend fun prepare(range: FrameRange) = checkLive()

    override fun requireResident(frameIndex: Int) = checkLive()

    override fun advance(pastFrameIndex: Int) = checkLive()

    override fun close() {
        closed = true
    }

    private fun checkLive() {
        check(!closed) { "reserved asset slot $slot has been closed" }
    }
}
