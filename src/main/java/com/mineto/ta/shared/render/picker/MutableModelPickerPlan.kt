/*
 * Drives a model picker preview by rewriting a shared, pre-sized list of frame states before the
 * renderer reaches them. The list is laid out as a hidden pre-roll at index 0, presented frames
 * from index 1, one transition reserve frame, then one carrier state per resident candidate model,
 * and init checks this layout. Drags and model picks are only queued as dirty flags;
 * prepareNextFrame applies them to unrendered frames, and markRendered must confirm the returned
 * index before the next prepare. A yaw change re-lays the future trail along the new heading,
 * while a model change writes a Clear frame and swaps the model list from the following frame
 * onward.
 */
package com.mineto.ta.shared.render.picker

import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.plan.FrameState
import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.render.math.lnglatToWorld
import com.mineto.ta.shared.render.math.worldToLnglat
import com.obtarix.routemap.ThreeDModel
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

/**
 * mutableStates must be the very list framePlan exposes, so edits made here reach every reader of
 * the plan; the layout indices are passed in and only cross-checked in init.
 */
class MutableModelPickerPlan internal constructor(
    val framePlan: FramePlan,
    private val mutableStates: MutableList<FrameState>,
    initialRequestedYaw: Float,
    selectedModel: ThreeDModel,
    private val candidateClosure: ModelPickerCandidateClosure,
    val presentedFrameEndExclusive: Int,
    val transitionReserveFrameIndex: Int,
    val firstCarrierFrameIndex: Int,
    private val preRollWorldDistance: Double = 1.0,
    private val liveTrailStepWorld: Double = MODEL_PICKER_LIVE_TRAIL_STEP_WORLD,
) {
    /**
     * Fixed at 1 because index 0 is the hidden pre-roll.
     */
    val firstPresentedFrameIndex = 1

    var nextFrameIndex = firstPresentedFrameIndex
        private set
    var requestedYaw = normalizeModelPickerYaw(initialRequestedYaw)
        private set
    /**
     * Holds the closure's resident instance returned for the given model, not the argument itself;
     * construction fails when there is no match.
     */
    var requestedModel = candidateClosure.residentModel(selectedModel)
        ?: error("Initial model must be resident in the model picker candidate closure")
        private set

    /**
     * Stops at the nominal end, so the reserve frame is reached only as the second frame of a
     * model switch.
     */
    val hasNextFrame: Boolean
        get() = nextFrameIndex < presentedFrameEndExclusive

    val residentCandidateCount: Int
        get() = candidateClosure.models.size

    private var futureYawDirty = false
    private var futureModelDirty = false
    /**
     * The model currently written into future frames; a pick needs a transition only if its
     * resource identity differs from this one.
     */
    private var renderedModel = requestedModel
    /**
     * Non-null between prepareNextFrame and markRendered, which blocks a second prepare in that
     * window.
     */
    private var preparedFrameIndex: Int? = null
    /**
     * Captured from frame 1 on the first rewrite and reused afterwards, so later rewrites keep the
     * original anchor point and camera even after frame 1 has been overwritten.
     */
    private var anchorTemplate: FrameState? = null

    init {
        require(framePlan.states === mutableStates) {
            "FramePlan must retain the app-owned mutable state list"
        }
        require(mutableStates.size > firstPresentedFrameIndex) {
            "Model picker plan must contain a hidden pre-roll and at least one presented frame"
        }
        require(presentedFrameEndExclusive > firstPresentedFrameIndex) {
            "Model picker plan must contain at least one nominal presented frame"
        }
        require(transitionReserveFrameIndex == presentedFrameEndExclusive) {
            "Model picker transition reserve must immediately follow nominal presented frames"
        }
        require(firstCarrierFrameIndex == transitionReserveFrameIndex + 1) {
            "Model picker carrier states must follow the transition reserve"
        }
        require(
            firstCarrierFrameIndex + candidateClosure.models.size == mutableStates.size,
        ) { "Every resident model must have exactly one non-presented carrier state" }
        require(
            preRollWorldDistance.isFinite() && preRollWorldDistance > 0.0,
        ) { "Model picker pre-roll distance must be finite and positive" }
        require(
            liveTrailStepWorld.isFinite() && liveTrailStepWorld >= 0.0,
        ) { "Model picker live trail step must be finite and non-negative" }
        // nextFrameIndex is still 1 here, so this writes the pre-roll, the anchor and every trail
        // frame through the reserve.
        rewriteFutureSuffix(includePreRoll = true)
    }

    fun queueDrag(dragPx: Float, viewWidthPx: Float) {
        require(dragPx.isFinite()) { "Model picker drag must be finite" }
        require(viewWidthPx.isFinite() && viewWidthPx > 0f) {
            "Model picker view width must be finite and positive"
        }
        // A drag across the full view width is a full turn, e.g. 270 px on a 1080 px view adds 90
        // degrees.
        requestedYaw = normalizeModelPickerYaw(requestedYaw + (dragPx / viewWidthPx) * 360f)
        futureYawDirty = true
    }

    fun queueModelSelection(model: ThreeDModel): Boolean {
        val resident = candidateClosure.residentModel(model) ?: return false
        requestedModel = resident
        // Picking the model already rendered resets the flag, cancelling an earlier pick that was
        // still pending.
        futureModelDirty =
            renderedModel.modelPickerResourceIdentity() != resident.modelPickerResourceIdentity()
        return true
    }

    fun prepareNextFrame(): Int? {
        if (!hasNextFrame) return null
        check(preparedFrameIndex == null) { "Model picker frame is already prepared for rendering" }
        if (futureYawDirty) {
            // The pre-roll is left out, so it keeps the heading it had at construction.
            rewriteFutureSuffix(includePreRoll = false)
            futureYawDirty = false
        }
        // A model switch clears the next frame and shows the new model one frame later.
        val requestedFrame = if (futureModelDirty) {
            val clearFrameIndex = nextFrameIndex
            val selectedFrameIndex = clearFrameIndex + 1
            // Example: with nominal end and reserve at 5 and nextFrameIndex 4, frame 4 is cleared,
            // frame 5 is returned, and after markRendered nextFrameIndex is 6 and hasNextFrame is
            // false.
            check(selectedFrameIndex <= transitionReserveFrameIndex) {
                "Model picker selection transition exceeded its forward reserve"
            }
            mutableStates[clearFrameIndex] = FrameState.Clear
            rewriteFutureModelSuffix(selectedFrameIndex, requestedModel)
            renderedModel = requestedModel
            futureModelDirty = false
            selectedFrameIndex
        } else {
            nextFrameIndex
        }
        preparedFrameIndex = requestedFrame
        return requestedFrame
    }

    fun markRendered(frameIndex: Int) {
        // With nothing prepared only nextFrameIndex is accepted; after a switch the prepared index
        // is one past it, so nextFrameIndex advances by two.
        val expectedFrameIndex = preparedFrameIndex ?: nextFrameIndex
        require(frameIndex == expectedFrameIndex) {
            "Model picker frames must render strictly forward: expected $expectedFrameIndex, got $frameIndex"
        }
        nextFrameIndex = frameIndex + 1
        preparedFrameIndex = null
    }

    fun stateAt(frameIndex: Int): FrameState = mutableStates[frameIndex]

    private fun rewriteFutureSuffix(includePreRoll: Boolean) {
        val rotation = modelPickerRotation(requestedYaw)
        val anchorState = anchorTemplate
            ?: mutableStates[firstPresentedFrameIndex].also { anchorTemplate = it }
        val anchorPoint = requireNotNull(anchorState.point) { "Model picker anchor point is required" }
        val camera = requireNotNull(anchorState.camera) { "Model picker camera is required" }
        val zoom = camera.zoom
        val anchorWorld = lnglatToWorld(
            anchorPoint.longitude,
            anchorPoint.latitude,
            zoom,
        )
        // World direction is (sin, cos) of the yaw, e.g. 0 degrees gives (0, 1) and 90 degrees
        // gives (1, 0).
        val radians = requestedYaw.toDouble() * PI / 180.0
        val directionX = sin(radians)
        val directionY = cos(radians)

        if (includePreRoll) {
            // The pre-roll sits preRollWorldDistance behind the anchor, opposite the heading.
            val preRollWorld = Pair(
                first = anchorWorld.first - directionX * preRollWorldDistance,
                second = anchorWorld.second - directionY * preRollWorldDistance,
            )
            val preRollGeo = worldToLnglat(preRollWorld.first, preRollWorld.second, zoom)
            mutableStates[0] = mutableStates[0].copy(
                point = GeoPoint(preRollGeo.first, preRollGeo.second),
                rotation = rotation,
            )
        }

        // The anchor frame is only rewritten while it has not been rendered yet.
        if (nextFrameIndex <= firstPresentedFrameIndex) {
            mutableStates[firstPresentedFrameIndex] = anchorState.copy(
                point = anchorPoint,
                rotation = rotation,
            )
        }

        // Frame 2 is the first trail frame; once rendering has passed it, the trail restarts at
        // the next unrendered frame.
        val firstLiveIndex = max(nextFrameIndex, firstPresentedFrameIndex + 1)
        val mutableFutureEndExclusive = transitionReserveFrameIndex + 1
        // Nothing is left to rewrite when every frame through the reserve has been rendered.
        if (firstLiveIndex >= mutableFutureEndExclusive) return

        // The trail continues from the frame just before it, usually the last rendered one, so a
        // heading change bends the path instead of making it jump.
        val liveAnchor = requireNotNull(mutableStates[firstLiveIndex - 1].point) {
            "Model picker live trail anchor is required"
        }
        val liveAnchorWorld = lnglatToWorld(liveAnchor.longitude, liveAnchor.latitude, zoom)
        for (index in nextFrameIndex until mutableFutureEndExclusive) {
            if (index < firstLiveIndex) continue
            // Example: with nextFrameIndex 3 and a step of 2, frame 3 lies 2 world units past
            // frame 2 and frame 4 lies 4 units past it.
            val strideCount = (index - firstLiveIndex + 1).toDouble()
            val geo = worldToLnglat(
                liveAnchorWorld.first + directionX * liveTrailStepWorld * strideCount,
                liveAnchorWorld.second + directionY * liveTrailStepWorld * strideCount,
                zoom,
            )
            mutableStates[index] = mutableStates[index].copy(
                point = GeoPoint(geo.first, geo.second),
                rotation = rotation,
            )
        }
    }

    private fun rewriteFutureModelSuffix(firstIndex: Int, model: ThreeDModel) {
        // The range ends at the reserve, so carrier states keep their own models.
        for (index in firstIndex..transitionReserveFrameIndex) {
            mutableStates[index] = mutableStates[index].copy(
                models = listOf(model),
            )
        }
    }
}
