package com.mineto.ta.shared.render.annotations.element

import com.mineto.ta.shared.plan.FrameState
import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.plan.PoseMode
import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.Vec3
import com.mineto.ta.shared.render.world.trail.GroundSampler

/**
 * The annotation element overlay's deterministic state machine, one
 * [Runtime] per [ElementRequirement]. The driving
 * [com.mineto.ta.shared.plan.AnnotationState], the captured camera and
 * the vehicle-scale source arrive as explicit arguments to [advance];
 * the ground sampler is supplied at construction or through
 * [setGroundSampler].
 *
 * [advance] is called at most once per frame *index*: a second call for
 * the same index fails fast. Between calls, [setGroundSampler] may be
 * used to (re)supply the ground-elevation sampler passed to
 * [elementModelMatrix]; it may be null.
 */
class ElementMachine(
    requirements: List<ElementRequirement>,
    private val isAtlas: Boolean,
    private var groundSampler: GroundSampler?,
) {
    private class Runtime(
        val requirement: ElementRequirement,
    ) {
        var placement: GeoPoint? = initialPlacement(requirement)
        /**
         * Unlocked exactly when a bearing is set; advance relies on this for its checkNotNull.
         */
        var placementLocked: Boolean = requirement.state.placementBearing == null
        var appearanceProgress: Float = 0f
        var poseMode: PoseMode = PoseMode.EXTRA_ROTATION

        fun reset() {
            placement = initialPlacement(requirement)
            placementLocked = requirement.state.placementBearing == null
            appearanceProgress = 0f
            poseMode = PoseMode.EXTRA_ROTATION
        }

        companion object {
            private fun initialPlacement(requirement: ElementRequirement): GeoPoint? {
                val state = requirement.state
                // Bearing-pending placements stay null until their reveal frame, so they are
                // skipped when drawing until then.
                if (state.placementBearing != null) return null // bearing-pending: locked on reveal
                // An exact 0.0/0.0 pair falls back to the route point, so an explicit placement at
                // latitude 0, longitude 0 cannot be expressed.
                return if (state.placementLat == 0.0 && state.placementLng == 0.0) {
                    requirement.routePoint
                } else {
                    GeoPoint(state.placementLng, state.placementLat)
                }
            }
        }
    }

    /**
     * Sorting makes the returned commands ascend by annotation index. With duplicate indices, the
     * map keeps only the last runtime per index, so earlier ones never receive updates.
     */
    private val runtimes: List<Runtime> = requirements.sortedBy { it.annotationIndex }.map { Runtime(it) }
    private val byAnnotationIndex: Map<Int, Runtime> = runtimes.associateBy { it.requirement.annotationIndex }
    private var lastAdvancedFrameIndex: Int? = null

    /**
     * Replaces the ground-elevation source passed to [elementModelMatrix].
     */
    fun setGroundSampler(sampler: GroundSampler?) {
        groundSampler = sampler
    }

    /**
     * Advance every annotation's appearance progress and (on its reveal
     * frame, for bearing-pending placements) lock placement, returning
     * the draw commands for the annotations that should actually render
     * this frame, in ascending annotation-index order.
     *
     * [state.annotation] is null when no annotation is active at this
     * frame: every runtime keeps its last-known appearance progress
     * (drawing nothing when it's 0 — never-revealed).
     */
    internal fun advance(
        frameIndex: Int,
        state: FrameState,
        camera: Camera,
        worldPerPx: Double,
        projectionIsGlobe: Boolean,
        vehicleScaleWorld: Double? = null,
    ): List<ElementDrawCommand> {
        // Only the immediately previous index is remembered, so a repeat of that index fails, but
        // returning to an earlier index after a different one passes.
        check(lastAdvancedFrameIndex != frameIndex) { "element machine already advanced frame $frameIndex" }
        lastAdvancedFrameIndex = frameIndex

        val activeAnnotation = state.annotation
        if (activeAnnotation != null) {
            val runtime = byAnnotationIndex[activeAnnotation.index]
            if (runtime != null) {
                if (!runtime.placementLocked) {
                    // Computed once with the reveal frame's camera zoom, then frozen: later zoom
                    // changes do not move the element.
                    runtime.placement =
                        ElementPlacementCalculator.placementCoordinate(
                            routePoint = runtime.requirement.routePoint,
                            bearing = checkNotNull(runtime.requirement.state.placementBearing),
                            zoom = camera.zoom,
                            orbitFraction = runtime.requirement.state.orbitFraction,
                        )
                    runtime.placementLocked = true
                }
                // Progress is only written while its annotation is active; afterwards it holds the
                // last pinScale, so a revealed element keeps drawing.
                runtime.appearanceProgress = activeAnnotation.pinScale
                runtime.poseMode = state.poseMode
            }
        }

        return buildList {
            for (runtime in runtimes) {
                val progress = runtime.appearanceProgress
                val placement = runtime.placement ?: continue
                // Covers both never-revealed runtimes and an active pinScale of zero or below.
                if (progress <= 0f) continue // never-revealed: draws nothing
                val element = runtime.requirement.state
                val baseWidthWorldMerc =
                    elementBaseScaleWorld(
                        cameraZoom = camera.zoom,
                        latitude = placement.latitude,
                        userScale = element.userScale,
                        worldPerPx = worldPerPx,
                        vehicleScaleWorld = vehicleScaleWorld,
                    )
                val anim =
                    ElementAnimationTransforms.compute(
                        type = element.animationType,
                        progress = progress,
                        baseScale = Vec3(baseWidthWorldMerc, baseWidthWorldMerc, baseWidthWorldMerc),
                        dropHeight = baseWidthWorldMerc * ELEMENT_DROP_HEIGHT_FACTOR,
                    )
                // Clamped to [0, 1]; fully transparent elements produce no command at all.
                val opacity = anim.opacity.coerceIn(0.0, 1.0)
                if (opacity <= 0.0) continue
                add(
                    ElementDrawCommand(
                        annotationIndex = runtime.requirement.annotationIndex,
                        modelMatrix =
                            elementModelMatrix(
                                point = placement,
                                state = element,
                                transform = anim,
                                settledBaseScale = baseWidthWorldMerc,
                                poseMode = runtime.poseMode,
                                isAtlas = isAtlas,
                                camera = camera,
                                projectionIsGlobe = projectionIsGlobe,
                                groundSampler = groundSampler,
                            ),
                        alpha = opacity,
                    ),
                )
            }
        }
    }

    /** Reset every runtime to its initial state and forget the last advanced frame. */
    fun reset() {
        for (runtime in runtimes) runtime.reset()
        // Forgetting the frame lets the same index be advanced again after a reset.
        lastAdvancedFrameIndex = null
    }

    /**
     * A runtime's current placement, or null if it has none yet or no
     * runtime exists for [annotationIndex].
     */
    internal fun lockedPlacement(annotationIndex: Int): GeoPoint? = byAnnotationIndex[annotationIndex]?.placement
}
