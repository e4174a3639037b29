/*
 * Turns a sample time inside a clip into a decode request. When the media's duration and frame
 * count are both known, the request holds a frame index; otherwise it holds a microsecond position
 * snapped to a fixed frame grid. Both paths measure time from the clip start and clamp the result
 * into the clip. Poster requests target the clip start.
 */
package com.mineto.ta.shared.render.annotations.photo

import kotlin.math.roundToInt

internal fun videoDecodeRequest(
    sampleTimeUs: Long,
    clip: VideoClipKey,
    durationMs: Long,
    totalFrameCount: Int,
    fallbackSeekMode: VideoSeekMode = VideoSeekMode.CLOSEST,
): VideoDecodeRequest =
    if (durationMs > 0L && totalFrameCount > 0) {
        VideoDecodeRequest.Indexed(
            indexedVideoFrame(
                sampleTimeUs = sampleTimeUs,
                clip = clip,
                durationMs = durationMs,
                totalFrameCount = totalFrameCount,
            ),
        )
    } else {
        VideoDecodeRequest.Timed(
            positionUs = fallbackVideoTimeUs(sampleTimeUs, clip),
            mode = fallbackSeekMode,
        )
    }

internal fun videoPosterRequest(clip: VideoClipKey): VideoDecodeRequest.Timed =
    VideoDecodeRequest.Timed(
        positionUs = floatSecondsToMicroseconds(clip.fromSeconds),
        mode = VideoSeekMode.CLOSEST_SYNC,
    )

internal fun indexedVideoFrame(
    sampleTimeUs: Long,
    clip: VideoClipKey,
    durationMs: Long,
    totalFrameCount: Int,
): Int {
    require(sampleTimeUs >= 0L) { "video position must not be negative" }
    require(durationMs > 0L) { "indexed video duration must be positive" }
    require(totalFrameCount > 0) { "indexed video frame count must be positive" }
    val durationSeconds = durationMs / 1_000f
    val fps = totalFrameCount / durationSeconds
    // For example, 300 frames over 10_000 ms give 30 fps, so a clip from 1.0 s to 2.0 s spans
    // frames 30 to 60.
    val startFrame = (clip.fromSeconds * fps).roundToInt().coerceIn(0, totalFrameCount - 1)
    // endFrame is never below startFrame, so the final coerceIn range stays valid.
    val endFrame = (clip.toSeconds * fps).roundToInt().coerceIn(startFrame, totalFrameCount - 1)
    // Whole frame intervals elapsed since the clip start pick the frame, clamped to the clip's frames.
    val frameIntervalUs = if (fps > 0f) (VIDEO_MICROSECONDS_PER_SECOND_FLOAT / fps).toLong() else VIDEO_DEFAULT_FRAME_INTERVAL_US
    val startTimeUs = floatSecondsToMicroseconds(clip.fromSeconds)
    // Integer division truncates toward zero, so a sample before the clip start gives a zero or
    // negative offset, which the return clamps to startFrame.
    val offset = if (frameIntervalUs > 0L) ((sampleTimeUs - startTimeUs) / frameIntervalUs).toInt() else 0
    return (startFrame + offset).coerceIn(startFrame, endFrame)
}

internal fun fallbackVideoTimeUs(sampleTimeUs: Long, clip: VideoClipKey): Long {
    require(sampleTimeUs >= 0L) { "video position must not be negative" }
    // Fixed 24 fps grid.
    val intervalUs = 41_666L
    val startTimeUs = floatSecondsToMicroseconds(clip.fromSeconds)
    val clipDuration = (clip.toSeconds - clip.fromSeconds).coerceAtLeast(0f)
    val frameCount = (clipDuration * VIDEO_FALLBACK_FPS).roundToInt().coerceAtLeast(1)
    // For example, a sample 100_000 us past the start gives index 2 and returns the start plus
    // 83_332 us; frameCount is at least 1, so this range stays valid.
    val relativeIndex = ((sampleTimeUs - startTimeUs) / intervalUs).toInt().coerceIn(0, frameCount - 1)
    return startTimeUs + relativeIndex * intervalUs
}
