package com.mineto.ta.shared.render.session

interface AssetResidencyParticipant {
    val slot: AssetResidencySlot
    suspend fun prepare(range: FrameRange)
    fun requireResident(frameIndex: Int)
    fun advance(pastFrameIndex: Int)
    /** Restarts a monotonic replay without deleting resources needed by the next replay. */
    fun restartReplay() = Unit
    fun close()
}
