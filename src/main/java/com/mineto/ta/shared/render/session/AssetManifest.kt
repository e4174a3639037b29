/*
 * Holds one residency participant per asset slot and drives them through an export session:
 * non-video assets are prepared once, video windows are prepared separately, every frame is
 * checked for residency, video frames are released as playback advances, and everything is closed
 * at the end. advancedPast is the shared video watermark, and frames below it count as released. A
 * failure while advancing or restarting video marks the manifest closed and closes every
 * participant in reverse order before rethrowing.
 */
package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.runBestEffortCleanup

class AssetManifest private constructor(
    private val participants: List<AssetResidencyParticipant>,
) {
    class Builder {
        private val participants: LinkedHashMap<AssetResidencySlot, AssetResidencyParticipant> =
            linkedMapOf()
        private var built = false

        fun register(participant: AssetResidencyParticipant): Builder {
            check(!built) { "asset manifest builder has already been sealed" }
            // put returns the previous value, so a second participant for the same slot throws
            // instead of replacing the first.
            check(participants.put(participant.slot, participant) == null)
            { "asset residency slot ${participant.slot} is already registered" }
            return this
        }

        fun build(): AssetManifest {
            check(!built) { "asset manifest builder has already been sealed" }
            // Sealing before construction means each builder yields exactly one manifest.
            built = true
            // Slots follow the enum's declaration order, and unregistered slots get a
            // ReservedAssetParticipant, so every slot has exactly one entry.
            return AssetManifest(
                AssetResidencySlot.entries.map { slot ->
                    participants[slot] ?: ReservedAssetParticipant(slot)
                },
            )
        }
    }

    private var advancedPast = 0
    private var closed = false

    suspend fun prepareSession(range: FrameRange) {
        checkLive()
        participants
            .filterNot { it.slot == AssetResidencySlot.VIDEO_FRAME }
            .forEach { it.prepare(range) }
    }

    suspend fun prepareVideo(range: FrameRange) {
        checkLive()
        check(range.startInclusive >= advancedPast) {
            "cannot prepare released video frames [${range.startInclusive}, ${range.endExclusive}); " +
                "video epoch advanced past $advancedPast"
        }
        participant(AssetResidencySlot.VIDEO_FRAME).prepare(range)
    }

    fun requireResident(frameIndex: Int) {
        checkLive()
        check(frameIndex >= advancedPast) {
            "frame $frameIndex was released by advance(pastFrameIndex=$advancedPast)"
        }
        participants.forEach { it.requireResident(frameIndex) }
    }

    fun advanceVideo(pastFrameIndex: Int) {
        checkLive()
        require(pastFrameIndex >= advancedPast) {
            "advance must be monotonic: $pastFrameIndex is before $advancedPast"
        }
        // Advancing to the current watermark is a no-op, so advance(10) twice calls the video
        // participant only once.
        if (pastFrameIndex == advancedPast) return
        runCatching {
            participant(AssetResidencySlot.VIDEO_FRAME).advance(pastFrameIndex)
        }.getOrElse { failure ->
            closed = true
            throw checkNotNull(
                runBestEffortCleanup(
                    actions = participants.asReversed().map { participant -> participant::close },
                    initialFailure = failure,
                ),
            )
        }
        // The watermark is updated only after the video participant succeeds, so a failed advance
        // never moves it.
        advancedPast = pastFrameIndex
    }

    /**
     * Starts a new video decoder pass for another export of this already-prepared session.
     * Frame-indexed non-video assets remain resident; monotonic video release state is reset.
     */
    fun restartVideoReplay() {
        checkLive()
        runCatching {
            participant(AssetResidencySlot.VIDEO_FRAME).restartReplay()
        }.getOrElse { failure ->
            closed = true
            throw checkNotNull(
                runBestEffortCleanup(
                    actions = participants.asReversed().map { participant -> participant::close },
                    initialFailure = failure,
                ),
            )
        }
        // Resetting to 0 lets earlier frames be prepared and required again in the next replay.
        advancedPast = 0
    }

    fun close() {
        // Repeated calls do nothing, including calls made after a failed advance or restart has
        // already closed the participants.
        if (closed) return
        closed = true
        runBestEffortCleanup(participants.asReversed().map { participant -> participant::close })?.let {
            throw it
        }
    }

    internal fun registeredSlots(): List<AssetResidencySlot> = participants.map { it.slot }

    internal fun advancedPastFrameIndex(): Int = advancedPast

    internal fun isTerminal(): Boolean = closed

    private fun checkLive() {
        check(!closed) { "asset manifest has been closed" }
    }

    /**
     * single cannot fail here because build supplies exactly one participant per slot.
     */
    private fun participant(slot: AssetResidencySlot): AssetResidencyParticipant =
        participants.single { it.slot == slot }
}
