package com.mineto.ta.shared.render.session

/**
 * A session's compositor: renders prepared frames in order, replaying the frames in between, and
 * owns the GL resources until [close].
 */
internal interface SessionCompositor {
    /** Whether frames may be skipped without rendering them (preview surfaces only). */
    val canSkipFrames: Boolean

    /** The frames replayed to render [frameIndex], or null when it is the next frame. */
    fun requiredFrameIndices(frameIndex: Int): IntRange?

    /** The frame the replay stands at: the next one rendered without replaying any. */
    fun nextFrameIndex(): Int

    fun prepareFrameSlack()

    fun stepDownPreviewQuality(): Boolean

    suspend fun render(frameIndex: Int, presentationTimeNanos: Long?): RenderOutput?

    /** Replays up to [nextFrameIndex] without rendering, so it becomes the next frame. */
    suspend fun alignReplayTo(nextFrameIndex: Int)

    suspend fun updatePresentation(update: RenderPresentationUpdate): RenderPresentationUpdateOutcome

    /** Lets go of what only frames before [pastFrameIndex] needed. */
    fun advance(pastFrameIndex: Int)

    /** Returns the replay to frame 0. */
    fun resetReplayState()

    fun close()
}
