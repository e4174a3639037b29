package com.mineto.tada.host

/**
 * Frame-at-a-time rendering over a prepared scene.
 */
interface SessionFrames {
    /**
     * The shared implementation always prepares from frame 0 up to endExclusive.
     */
    suspend fun prepare(endExclusive: Int)

    suspend fun renderFrame(frameIndex: Int): ByteArray

    suspend fun advance(pastFrameIndex: Int)

    suspend fun close()
}
