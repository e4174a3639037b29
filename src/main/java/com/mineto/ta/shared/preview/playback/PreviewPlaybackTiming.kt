/*
 * Computes the timing numbers the preview session driver relies on: the wall-clock interval
 * between frames, how far ahead video frames are prepared, how many surface warm-up products may
 * run per frame, and a one-frame top-up of the prepared window. Tunable values are read once from
 * MagicNumbers into top-level constants. Each helper checks its inputs with require and throws
 * IllegalArgumentException on a non-positive fps or frame count, or a start outside the plan.
 */
package com.mineto.ta.shared.preview.playback

import com.mineto.ta.shared.constants.MagicNumbers
import com.mineto.ta.shared.render.annotations.photo.VideoResidencySizingException
import com.mineto.ta.shared.render.session.FrameRange
import com.mineto.ta.shared.render.session.RenderSession

val PREVIEW_PREPARED_WINDOW_SECONDS = MagicNumbers.PREVIEW_PREPARED_WINDOW_SECONDS.scalar<Int>()
val PREVIEW_FIRST_WINDOW_FRAMES = MagicNumbers.PREVIEW_FIRST_PREPARED_WINDOW_FRAMES.scalar<Int>()
val PREVIEW_COMMAND_POLL_NANOS = MagicNumbers.PREVIEW_COMMAND_POLL_NANOS.scalar<Long>()
val PREVIEW_SURFACE_PREWARM_MAX_VIDEO_WORK_NANOS =
    MagicNumbers.PREVIEW_SURFACE_PREWARM_MAX_VIDEO_WORK_NANOS.scalar<Long>()
val PREVIEW_ACCELERATED_SURFACE_PREWARM_MIN_REMAINING_NANOS =
    MagicNumbers.PREVIEW_ACCELERATED_SURFACE_PREWARM_MIN_REMAINING_NANOS.scalar<Long>()

/**
 * Nanoseconds per presented frame at the given speed, using integer division; a speed below 1
 * counts as 1. For example, fps 30 at speed 2 gives 1_000_000_000 / 60 = 16_666_666.
 */
fun previewFrameIntervalNanos(fps: Int, playbackSpeed: Int): Long {
    require(fps > 0) { "Preview fps must be positive" }
    val speed = playbackSpeed.coerceAtLeast(1)
    return 1_000_000_000L / (fps.toLong() * speed)
}

fun previewSurfacePrewarmProductsPerFrame(
    frameCount: Int,
    fps: Int,
    accelerateGlobePrewarming: Boolean,
): Int {
    require(frameCount > 0) { "Preview frame count must be positive" }
    require(fps > 0) { "Preview fps must be positive" }
    val maximumAcceleratedSeconds =
        MagicNumbers.PREVIEW_ACCELERATED_SURFACE_PREWARM_MAX_PLAN_SECONDS.scalar<Int>()
    // Only short plans get the accelerated count: globe prewarming must be on and the plan must
    // fit within fps times the maximum accelerated seconds; every other case allows one product
    // per frame.
    val limitedFrontLoad = accelerateGlobePrewarming && frameCount <= fps * maximumAcceleratedSeconds
    return if (limitedFrontLoad) {
        MagicNumbers.PREVIEW_ACCELERATED_SURFACE_PREWARM_PRODUCTS_PER_FRAME.scalar<Int>()
    } else {
        1
    }
}

fun previewPrepareEndExclusive(
    startInclusive: Int,
    frameCount: Int,
    fps: Int,
    frameSkipLevel: Int,
): Int {
    require(startInclusive in 0..frameCount - 1) {
        "Preview prepare start $startInclusive outside 0..${frameCount - 1}"
    }
    require(fps > 0) { "Preview fps must be positive" }
    require(frameSkipLevel > 0) { "Preview frame skip must be positive" }
    // The window spans fps * PREVIEW_PREPARED_WINDOW_SECONDS frames from the start and is cut at
    // the plan's end; with a 60-frame window, start 50 and 100 frames give 100.
    return minOf(
        frameCount,
        startInclusive + fps * PREVIEW_PREPARED_WINDOW_SECONDS,
    )
}

fun previewFirstPrepareEndExclusive(frameCount: Int): Int {
    require(frameCount > 0) { "Preview plan must contain frames" }
    // Short plans are prepared whole; longer ones are prepared only up to the first-window frame
    // count.
    return minOf(frameCount, PREVIEW_FIRST_WINDOW_FRAMES)
}

/**
 * Prepare at most one additional video frame beyond the already prepared end.
 */
suspend fun tryPrepareNextVideoFrame(
    session: RenderSession,
    preparedEndExclusive: Int,
    frameCount: Int,
): Int {
    require(preparedEndExclusive in 0..frameCount) {
        "prepared end $preparedEndExclusive outside 0..$frameCount"
    }
    if (preparedEndExclusive == frameCount) return frameCount
    val range = FrameRange(preparedEndExclusive, preparedEndExclusive + 1)
    // Assets not yet ready for this frame leave the prepared end unchanged.
    if (!session.isSessionAssetRangeReady(range)) return preparedEndExclusive
    return try {
        session.prepare(range)
        preparedEndExclusive + 1
    } catch (_: VideoResidencySizingException) {
        // The frame is not skipped; a later call tries the same frame again.
        preparedEndExclusive
    }
}
