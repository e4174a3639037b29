/*
 * Draws each frame's photo annotation billboards, which are pins and at most one card, by
 * replaying a pin-scale timeline forward and projecting each annotation's longitude and latitude
 * to screen points. Calls to draw must come with consecutive frame indices starting at 0, because
 * replay rejects any other index; reset returns to frame 0 and restarts the target's replay. The
 * pinScales map is the shared state: replay writes it from timeline events and draw reads it to
 * pick which pins to draw and at what scale. After release, advance, reset, draw and replay all
 * throw.
 */
package com.mineto.ta.shared.render.annotations.photo

import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.render.annotations.AnnotationBatchProjector

class PhotoAnnotationPass internal constructor(
    private val plan: FramePlan,
    private val schedule: VideoFrameSchedule,
    private val store: PhotoAnnotationStore,
    private val videoFrames: VideoFrameResidency,
    private val target: AnnotationBillboardTarget,
) : PhotoAnnotationLifecycle {
    private val timeline = schedule.photoTimeline
    /**
     * Latest scale per annotation index, carried from frame to frame until a later pin event
     * overwrites it.
     */
    private val pinScales = LinkedHashMap<Int, Float>()
    private var nextFrameIndex = 0
    private var released = false

    override fun advance(pastFrameIndex: Int) {
        checkLive()
        // Hands the target whatever keys the residency reports as retiring before pastFrameIndex.
        target.retireVideoProducts(videoFrames.productKeysRetiringBefore(pastFrameIndex))
    }

    override fun reset() {
        checkLive()
        pinScales.clear()
        nextFrameIndex = 0
        target.restartReplay()
    }

    fun draw(
        frameIndex: Int,
        projector: AnnotationBatchProjector,
    ) {
        checkLive()
        // Replay runs before any raster lookup so pinScales matches this frame; a skipped or
        // repeated index fails here before the target is touched.
        replay(frameIndex)
        store.requireResident(frameIndex, videoFrames)
        val sources = buildList {
            for ((annotation, raster, videoProductKey) in
                store.pinRastersFor(frameIndex, videoFrames)) {
                // A pin with no recorded scale yet has had no timeline event, so it is left out of
                // this frame.
                val scale = pinScales[annotation.annotationIndex] ?: continue
                // When the raster comes from a video product, its display layout sets the size;
                // otherwise the raster's own pixel size is used.
                val display = videoProductKey?.let(store::videoProductDisplayLayout)
                add(
                    DrawSource(
                        annotation,
                        raster,
                        scale.toDouble(),
                        AnnotationRasterPurpose.PIN,
                        videoProductKey,
                        display?.width?.toDouble() ?: raster.width.toDouble(),
                        display?.height?.toDouble() ?: raster.height.toDouble(),
                    ),
                )
            }
            store.cardRasterFor(frameIndex, videoFrames)?.let { (annotation, raster, videoProductKey) ->
                val annotationState = checkNotNull(plan.states[frameIndex].annotation)
                val display = videoProductKey?.let(store::videoProductDisplayLayout)
                add(
                    DrawSource(
                        annotation,
                        raster,
                        annotationState.frameScale.toDouble(),
                        AnnotationRasterPurpose.CARD,
                        videoProductKey,
                        display?.width?.toDouble() ?: raster.width.toDouble(),
                        display?.height?.toDouble() ?: raster.height.toDouble(),
                    ),
                )
            }
        }
        if (sources.isEmpty()) {
            // The target still gets a draw call with no billboards, and the projector is skipped.
            target.draw(emptyList())
            return
        }
        val projected = projector.project(
            sources.map { it.annotation.longitude }.toDoubleArray(),
            sources.map { it.annotation.latitude }.toDoubleArray(),
        )
        // Projected arrays are indexed in parallel with sources, so a count mismatch would pair
        // points with the wrong billboards.
        check(projected.x.size == sources.size) {
            "annotation projector returned ${projected.x.size} points for ${sources.size} billboards"
        }
        val billboards = buildList {
            for (index in sources.indices) {
                // Hidden or non-finite points are dropped, so billboards can be fewer than
                // sources.
                if (!projected.visible[index]) continue
                val source = sources[index]
                val x = projected.x[index]
                val y = projected.y[index]
                if (!x.isFinite() || !y.isFinite()) continue
                val annotation = source.annotation.annotation
                // Cards are shifted toward the frame edges by their offset fraction; pins stay centered.
                val edgeOffsetX = if (source.purpose == AnnotationRasterPurpose.CARD) {
                    // With plan width 1920, display width 400 and offset_x 0.5, the shift is 0.5 ×
                    // (960 − 200) = 380.
                    annotation.offset_x * (plan.width / 2.0 - source.displayWidth / 2.0)
                } else {
                    0.0
                }
                val edgeOffsetY = if (source.purpose == AnnotationRasterPurpose.CARD) {
                    annotation.offset_y * (plan.height / 2.0 - source.displayHeight / 2.0)
                } else {
                    0.0
                }
                add(
                    placeAnnotationRaster(
                        annotationIndex = source.annotation.annotationIndex,
                        purpose = source.purpose,
                        raster = source.raster,
                        anchorX = x,
                        anchorY = y,
                        scale = source.scale,
                        offsetX = edgeOffsetX,
                        offsetY = edgeOffsetY,
                        displayWidth = source.displayWidth,
                        displayHeight = source.displayHeight,
                        videoProductKey = source.videoProductKey,
                    ),
                )
            }
        }
        target.draw(billboards)
    }

    internal fun replay(frameIndex: Int) {
        checkLive()
        require(frameIndex == nextFrameIndex) {
            "photo annotation pass is forward-only: expected frame $nextFrameIndex, got $frameIndex"
        }
        // A zero scale keeps the entry in pinScales but removes the pin from the visible set
        // below.
        timeline.pinEventAt(frameIndex)?.let { pinScales[it.annotationIndex] = it.scale }
        // Pins with a finite positive scale must match the timeline's visible set for this frame.
        val visiblePinIndices = pinScales.filterValues { scale -> scale.isFinite() && scale > 0f }.keys
        // Only finite positive scales count as visible; any difference from the timeline's set for
        // this frame stops the pass.
        check(visiblePinIndices == timeline.visiblePinIndicesAt(frameIndex).toSet()) {
            "photo pin replay state diverged at frame $frameIndex"
        }
        // The expected index advances only after both checks pass.
        nextFrameIndex++
    }

    override fun release() {
        // Repeat calls do nothing, so the target is released once.
        if (released) return
        released = true
        pinScales.clear()
        target.release()
    }

    /**
     * Returns a copy, so callers cannot change the replay state.
     */
    internal fun visiblePinScales(): Map<Int, Float> = pinScales.toMap()

    private fun checkLive() {
        check(!released) { "photo annotation pass has been released" }
    }

    private data class DrawSource(
        val annotation: PreparedRouteAnnotation,
        val raster: AnnotationRaster,
        val scale: Double,
        val purpose: AnnotationRasterPurpose,
        val videoProductKey: PreparedVideoRasterKey?,
        val displayWidth: Double = raster.width.toDouble(),
        val displayHeight: Double = raster.height.toDouble(),
    )
}
