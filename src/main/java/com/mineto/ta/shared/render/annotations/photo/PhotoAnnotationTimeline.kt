/*
 * Builds a per-frame index of photo annotations from a frame plan and route points, then answers
 * which card shows at a frame, which pins are visible and which annotations a frame range needs.
 * The factory keeps route annotations without an element_id, keyed by their position in
 * annotationRoutePoints. It then scans the plan states once, recording one pin event per frame and
 * collapsing runs of the same pin scale into intervals. Every query checks its frame or range
 * against frameCount before reading the maps.
 */
package com.mineto.ta.shared.render.annotations.photo

import com.mineto.ta.shared.plan.AnnotationState
import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.render.annotations.label.rendersPlaceLabelTooltip
import com.mineto.ta.shared.render.session.FrameRange
import com.obtarix.routemap.RoutePoint

class PhotoAnnotationTimeline private constructor(
    val frameCount: Int,
    val entriesByIndex: Map<Int, RoutePhotoAnnotation>,
    private val eventsByFrame: Map<Int, PhotoPinEvent>,
    private val pinIntervalsByIndex: Map<Int, List<PhotoPinInterval>>,
) {
    fun pinEventAt(frameIndex: Int): PhotoPinEvent? {
        requireFrame(frameIndex)
        return eventsByFrame[frameIndex]
    }

    /**
     * Reads the plan's annotation state at this frame and pairs it with the matching entry;
     * returns null when the frame has no state or its index was dropped, for example because it
     * has an element_id.
     */
    fun cardAt(frameIndex: Int, plan: FramePlan): Pair<RoutePhotoAnnotation, AnnotationState>? {
        requireFrame(frameIndex)
        val state = plan.states[frameIndex].annotation ?: return null
        return entriesByIndex[state.index]?.let { it to state }
    }

    /**
     * Scans every entry and keeps those with any interval containing the frame, so the cost grows
     * with the number of annotations.
     */
    fun visiblePinIndicesAt(frameIndex: Int): List<Int> {
        requireFrame(frameIndex)
        return entriesByIndex.keys.filter { id ->
            pinIntervalsByIndex[id].orEmpty().any { frameIndex in it.startInclusive until it.endExclusive }
        }
    }

    /**
     * Returns the union of two sets: annotations whose card has a finite, positive frameScale
     * somewhere in the range, and annotations with any pin interval overlapping the range.
     */
    fun requiredAnnotationIndices(range: FrameRange, plan: FramePlan): Set<Int> {
        requireRange(range)
        val required = mutableSetOf<Int>()
        for (frameIndex in range.startInclusive until range.endExclusive) {
            val (entry, state) = cardAt(frameIndex, plan) ?: continue
            if (state.frameScale.isFinite() && state.frameScale > 0f) {
                required += entry.annotationIndex
            }
        }
        pinIntervalsByIndex.forEach { (annotationIndex, intervals) ->
            if (intervals.any { it.overlaps(range) }) required += annotationIndex
        }
        return required
    }

    /**
     * Clips each overlapping interval to the range end and takes the latest frame; an interval of
     * [10, 50) with a range of [0, 30) gives 29.
     */
    fun lastVisiblePinFrame(index: Int, range: FrameRange): Int? {
        requireRange(range)
        return pinIntervalsByIndex[index]
            .orEmpty()
            .asSequence()
            .filter { it.overlaps(range) }
            .map { minOf(it.endExclusive, range.endExclusive) - 1 }
            .maxOrNull()
    }

    private fun requireFrame(frameIndex: Int) {
        require(frameIndex in 0 until frameCount) {
            "photo annotation frame $frameIndex is outside [0, $frameCount)"
        }
    }

    /**
     * Only the upper bound is checked here, unlike requireFrame.
     */
    private fun requireRange(range: FrameRange) {
        require(range.endExclusive <= frameCount) {
            "photo prepare range [${range.startInclusive}, ${range.endExclusive}) exceeds $frameCount frames"
        }
    }

    companion object {
        /**
         * Suppressed indices, by default those rendering place-label tooltips, still get card
         * entries but produce no pin events or intervals.
         */
        fun from(
            plan: FramePlan,
            routePoints: List<RoutePoint>,
            suppressedPinIndices: Set<Int> = tooltipPinIndices(routePoints),
        ): PhotoAnnotationTimeline {
            // The index is the position among annotationRoutePoints, counted before filtering, so
            // it uses the same numbering as tooltipPinIndices.
            val entries = annotationRoutePoints(routePoints)
                .mapIndexedNotNull { index, point ->
                    val annotation = point.route_annotation ?: return@mapIndexedNotNull null
                    if (annotation.element_id != null) return@mapIndexedNotNull null
                    RoutePhotoAnnotation(index, point, annotation)
                }
                .associateBy { it.annotationIndex }

            val events = mutableMapOf<Int, PhotoPinEvent>()
            val intervals = mutableMapOf<Int, MutableList<PhotoPinInterval>>()
            val activeScales = mutableMapOf<Int, Float>()
            val activeStarts = mutableMapOf<Int, Int>()

            // Ends the currently open pin run; only finite, positive scales produce an interval.
            fun closeVisible(annotationIndex: Int, endExclusive: Int) {
                val scale = activeScales[annotationIndex] ?: return
                val start = activeStarts[annotationIndex] ?: return
                if (scale.isFinite() && scale > 0f && endExclusive > start) {
                    intervals.getOrPut(annotationIndex) { mutableListOf() }
                        .add(PhotoPinInterval(start, endExclusive, scale))
                }
            }

            plan.states.forEachIndexed { frameIndex, state ->
                val annotation = state.annotation ?: return@forEachIndexed
                // Frames with no state, an unknown index or a suppressed index are skipped without
                // closing the open run, so a run spans gaps until its scale changes.
                if (annotation.index !in entries || annotation.index in suppressedPinIndices) return@forEachIndexed
                events[frameIndex] = PhotoPinEvent(annotation.index, annotation.pinScale)
                val previous = activeScales[annotation.index]
                // On first sighting, previous is null, so a run always opens; a later scale change
                // closes the old run at this frame.
                if (previous != annotation.pinScale) {
                    closeVisible(annotation.index, frameIndex)
                    activeScales[annotation.index] = annotation.pinScale
                    activeStarts[annotation.index] = frameIndex
                }
            }
            // Any run still open is closed at the frame count, so a pin stays visible to the end
            // of the plan.
            activeScales.keys.toList().forEach { closeVisible(it, plan.states.size) }

            return PhotoAnnotationTimeline(
                frameCount = plan.states.size,
                entriesByIndex = entries,
                eventsByFrame = events,
                pinIntervalsByIndex = intervals.mapValues { it.value.toList() },
            )
        }
    }
}

fun tooltipPinIndices(routePoints: List<RoutePoint>): Set<Int> =
    annotationRoutePoints(routePoints)
        .withIndex()
        .filter { rendersPlaceLabelTooltip(it.value) }
        .mapTo(linkedSetOf()) { it.index }
