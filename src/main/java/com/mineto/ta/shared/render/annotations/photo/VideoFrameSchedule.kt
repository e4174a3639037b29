/*
 * Precomputes, for each frame of a FramePlan, which decoded video sample the annotation card shows
 * and which poster each visible video pin shows. from() walks the plan's frames once to fill both
 * maps, keyed by frame index. The queries then read single frames or half-open FrameRanges, and
 * pinLastFrames reduces a range to the last frame that needs each sample key.
 */
package com.mineto.ta.shared.render.annotations.photo

import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.render.session.FrameRange
import com.obtarix.routemap.MediaType
import com.obtarix.routemap.RoutePoint

/**
 * The photo timeline of a plan and, for video media, which decoded sample each frame shows: the
 * card's current clip sample, and the poster of each visible video pin.
 */
class VideoFrameSchedule private constructor(
    val photoTimeline: PhotoAnnotationTimeline,
    private val frames: Map<Int, ScheduledVideoFrame>,
    private val posters: Map<Int, List<ScheduledVideoPoster>>,
) {
    /** True when the route has any photo, video or text annotation card. */
    val hasPhotoAnnotations: Boolean get() = photoTimeline.entriesByIndex.isNotEmpty()

    /**
     * Null when the frame has no video card.
     */
    internal fun frameAt(frameIndex: Int): ScheduledVideoFrame? = frames[frameIndex]

    internal fun postersAt(frameIndex: Int): List<ScheduledVideoPoster> = posters[frameIndex].orEmpty()

    internal fun posterAt(frameIndex: Int, annotationIndex: Int): ScheduledVideoPoster? =
        postersAt(frameIndex).firstOrNull { it.annotationIndex == annotationIndex }

    /**
     * Results come in ascending frame order, and frames with no entry are skipped.
     */
    internal fun framesIn(range: FrameRange): List<ScheduledVideoFrame> =
        (range.startInclusive until range.endExclusive).mapNotNull(frames::get)

    internal fun postersIn(range: FrameRange): List<ScheduledVideoPoster> =
        (range.startInclusive until range.endExclusive).flatMap(::postersAt)

    /** Every sample the range shows, with the last frame of the range that shows it. */
    internal fun pinLastFrames(range: FrameRange): Map<VideoFrameKey, Int> {
        val pins = linkedMapOf<VideoFrameKey, Int>()
        // Seeding with -1 lets any frame index win. For a key shown at frames 10, 11 and 12, the
        // stored value becomes 12.
        framesIn(range).forEach { pins[it.key] = maxOf(pins[it.key] ?: -1, it.frameIndex) }
        // Posters go into the same map and keep the larger frame index.
        postersIn(range).forEach { pins[it.key] = maxOf(pins[it.key] ?: -1, it.frameIndex) }
        return pins
    }

    companion object {
        /**
         * With [sampleStride] n, a card decodes a new sample every n frames of one clip and shows
         * the last one in between.
         */
        fun from(plan: FramePlan, routePoints: List<RoutePoint>, sampleStride: Int): VideoFrameSchedule {
            // This check also keeps the modulo below from dividing by zero.
            require(sampleStride > 0) { "video sample stride must be positive, got $sampleStride" }
            val timeline = PhotoAnnotationTimeline.from(plan, routePoints)
            val frames = mutableMapOf<Int, ScheduledVideoFrame>()
            val posters = mutableMapOf<Int, List<ScheduledVideoPoster>>()
            var previous: ScheduledVideoFrame? = null
            var runStart = 0
            for (frameIndex in plan.states.indices) {
                // A card whose frameScale is NaN, infinite or not positive is treated as absent.
                val card = timeline.cardAt(frameIndex, plan)?.takeIf { (_, state) ->
                    state.frameScale.isFinite() && state.frameScale > 0f
                }
                val resolved = card?.let { (entry, state) ->
                    state.progress?.let { resolveAnnotationMedia(entry.annotation, it) }
                }?.takeIf { it.media.media_type == MediaType.MEDIA_TYPE_VIDEO }
                val scheduled = if (card != null && resolved != null) {
                    val clip = resolved.media.videoClipKey()
                    val last = previous
                    // A run continues only when the previous frame was scheduled, is exactly one
                    // frame back, and has the same annotation and clip. Any gap starts a new run.
                    val sameRun = last != null && last.frameIndex == frameIndex - 1 &&
                        last.annotationIndex == card.first.annotationIndex && last.key.clip == clip
                    if (!sameRun) runStart = frameIndex
                    // With stride 3 and a run starting at frame 10, new samples are decoded at 10,
                    // 13 and 16. Frames 11 and 12 reuse frame 10's key under their own index.
                    if (sameRun && (frameIndex - runStart) % sampleStride != 0) {
                        last!!.copy(frameIndex = frameIndex)
                    } else {
                        val sample = VideoFrameSample(
                            floatSecondsToMicroseconds(resolved.absoluteTimeSeconds),
                            VideoSampleKind.FRAME,
                        )
                        ScheduledVideoFrame(frameIndex, card.first.annotationIndex, resolved.index, VideoFrameKey(clip, sample))
                    }
                } else {
                    null
                }
                scheduled?.let { frames[frameIndex] = it }
                previous = scheduled
                // Only pins whose annotation's first media is a video get a poster. getValue
                // throws if a visible index has no timeline entry.
                val framePosters = timeline.visiblePinIndicesAt(frameIndex).mapNotNull { index ->
                    val first = timeline.entriesByIndex.getValue(index).annotation.media.firstOrNull()
                        ?.takeIf { it.media_type == MediaType.MEDIA_TYPE_VIDEO } ?: return@mapNotNull null
                    val clip = first.videoClipKey()
                    // A poster is the clip's start time, and its media index is 0 because it is
                    // taken from the first media.
                    val sample = VideoFrameSample(floatSecondsToMicroseconds(clip.fromSeconds), VideoSampleKind.POSTER)
                    ScheduledVideoPoster(frameIndex, index, 0, VideoFrameKey(clip, sample))
                }
                // Frames with no posters are left out, and postersAt falls back to an empty list
                // for them.
                if (framePosters.isNotEmpty()) posters[frameIndex] = framePosters
            }
            return VideoFrameSchedule(timeline, frames, posters)
        }
    }
}
