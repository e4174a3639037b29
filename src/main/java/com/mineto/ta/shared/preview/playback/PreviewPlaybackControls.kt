/*
 * Tracks playback, scrubbing and host-pause as atomic flags and publishes the visible result as a
 * PreviewPlaybackState flow. User actions such as toggling, scrubbing and seeking change the flags
 * and the state. The frame-producing side reports readiness through onPlanPrepared, onPresented
 * and onUnavailable, and polls isPlaying and consumeSeekFrame. Scrubbing and host pause each
 * remember whether playback was running and restore it when they end.
 */
package com.mineto.ta.shared.preview.playback

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class PreviewPlaybackControls(
    private val onSeekReleased: (Int) -> Unit = {},
) {
    private val playing = AtomicBoolean(true)
    private val scrubbing = AtomicBoolean(false)
    private val resumeAfterScrub = AtomicBoolean(false)
    private val hostPaused = AtomicBoolean(false)
    private val resumeAfterHostPause = AtomicBoolean(false)
    private val pendingSeekFrame = AtomicInteger(NO_PENDING_SEEK)
    private val _state = MutableStateFlow(PreviewPlaybackState())
    val state: StateFlow<PreviewPlaybackState> = _state.asStateFlow()

    fun togglePlayback() {
        // Toggles are ignored until a plan has been prepared, so the default playing state stays
        // as it is until then.
        if (!state.value.isReady) return
        val next = !playing.get()
        playing.set(next)
        _state.update { it.copy(isPlaying = next) }
    }

    fun pause() {
        if (playing.get()) togglePlayback()
    }

    fun pauseForHost() {
        if (!hostPaused.compareAndSet(false, true)) return
        // The compareAndSet above makes repeated host pauses no-ops, so a second call cannot
        // overwrite the remembered state with false.
        resumeAfterHostPause.set(playing.getAndSet(false))
        _state.update { it.copy(isPlaying = false) }
    }

    fun resumeFromHost() {
        if (!hostPaused.compareAndSet(true, false)) return
        val shouldResume = resumeAfterHostPause.getAndSet(false)
        playing.set(shouldResume)
        _state.update { it.copy(isPlaying = shouldResume) }
    }

    fun seekTo(progress: Float) {
        scrubTo(progress)
        finishScrub()
    }

    fun scrubTo(progress: Float) {
        val current = state.value
        if (!current.isReady || current.frameCount <= 0) return
        // Only the first scrubTo of a gesture saves whether playback was running; later calls keep
        // that saved value.
        if (scrubbing.compareAndSet(false, true)) resumeAfterScrub.set(playing.getAndSet(false))
        // Progress is clamped to 0..1 and scaled to the last index, e.g. frameCount 5 and progress
        // 0.6 gives 2.4, which rounds to 2.
        val target = if (current.frameCount == 1) 0 else
            (progress.coerceIn(0f, 1f) * (current.frameCount - 1)).roundToInt()
        pendingSeekFrame.set(target)
        _state.update { it.copy(frameIndex = target, isPlaying = false, isScrubbing = true) }
    }

    fun finishScrub() {
        if (!scrubbing.compareAndSet(true, false)) return
        // Reports the state's frame index, which onPresented leaves at the scrub target while
        // scrubbing.
        onSeekReleased(state.value.frameIndex)
        val shouldResume = resumeAfterScrub.getAndSet(false)
        playing.set(shouldResume)
        _state.update { it.copy(isPlaying = shouldResume, isScrubbing = false) }
    }

    fun isPlaying(): Boolean = playing.get()
    // Hands out a pending seek once and then clears it, returning null when there is none. Until
    // it is taken, onPresented keeps the requested frame on screen.
    fun consumeSeekFrame(): Int? = pendingSeekFrame.getAndSet(NO_PENDING_SEEK)
        .takeIf { it != NO_PENDING_SEEK }

    fun onPlanPrepared(frameCount: Int, initialFrameIndex: Int) {
        require(frameCount > 0) { "Preview playback requires at least one frame" }
        // An out-of-range start is pulled inside the plan, e.g. index 12 with 10 frames becomes 9.
        val clamped = initialFrameIndex.coerceIn(0, frameCount - 1)
        _state.update {
            it.copy(
                frameIndex = clamped,
                frameCount = frameCount,
                isPlaying = playing.get(),
                isScrubbing = scrubbing.get(),
                isReady = true,
            )
        }
    }

    fun onPresented(frameIndex: Int, frameCount: Int) {
        // While scrubbing or a seek is pending, keep the requested frame instead of the presented one.
        val pendingSeek = scrubbing.get() || pendingSeekFrame.get() != NO_PENDING_SEEK
        _state.update {
            it.copy(
                frameIndex = if (pendingSeek) it.frameIndex
                else frameIndex.coerceIn(0, frameCount - 1),
                frameCount = frameCount,
                isPlaying = playing.get(),
                isScrubbing = scrubbing.get(),
                isReady = true,
            )
        }
    }

    fun onUnavailable() {
        // Clears the seek and scrub state but leaves the play and host-pause flags, so playback
        // intent survives until the next plan is ready.
        pendingSeekFrame.set(NO_PENDING_SEEK)
        scrubbing.set(false)
        resumeAfterScrub.set(false)
        _state.update { it.copy(isScrubbing = false, isReady = false) }
    }

    private companion object {
        const val NO_PENDING_SEEK = -1
    }
}
