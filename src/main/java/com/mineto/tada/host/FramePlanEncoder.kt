/*
 * Converts a shared-module frame plan into the renderer's generated wire types and serialises them
 * with the wire message's adapter. encodeFramePlan validates the plan and builds one
 * RoutePointModels from the export config. It then passes that instance, with each state's
 * position, into FrameState.toWire. That conversion hands models and model animations to their own
 * toWire extensions and maps the pose and animation enums one by one.
 */
package com.mineto.tada.host

import com.mineto.ta.shared.plan.AnimationName
import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.plan.FrameState
import com.mineto.ta.shared.plan.ModelAnimation
import com.mineto.ta.shared.plan.PoseMode
import com.obtarix.routemap.ThreeDModel
import com.obtarix.routemap.ipc.ExportConfig
import tada.animation.frame_plan.AnimationState
import tada.animation.frame_plan.ModelPoseMode
import tada.animation.frame_plan.ModelRef
import tada.animation.frame_plan.Point

/**
 * Translates a shared-module [FramePlan] into the wire bytes the renderer consumes, one wire state
 * per plan state in the same order. Rejects plans with a non-positive fps, width or height.
 */
fun encodeFramePlan(plan: FramePlan, config: ExportConfig): ByteArray {
    // The checks run before any conversion and in this order, so a plan with fps 0 and width 0
    // reports only the fps.
    if (plan.fps <= 0) throw FramePlanCodecException("non-positive fps: ${plan.fps}")
    if (plan.width <= 0) throw FramePlanCodecException("non-positive width: ${plan.width}")
    if (plan.height <= 0) throw FramePlanCodecException("non-positive height: ${plan.height}")
    // Built once per call and shared by the conversion of every state in this plan.
    val routePoints = RoutePointModels(config)
    val wirePlan = tada.animation.frame_plan.FramePlan(
        fps = plan.fps,
        width = plan.width,
        height = plan.height,
        states = plan.states.mapIndexed { index, state -> state.toWire(index, routePoints) },
    )
    // The returned bytes are the encoded message alone, with no length prefix or other framing
    // added here.
    return tada.animation.frame_plan.FramePlan.ADAPTER.encode(wirePlan)
}

/**
 * Maps one frame state onto its wire form. A state with models also carries the route point index
 * looked up for them; a state without models carries none.
 */
private fun FrameState.toWire(index: Int, routePoints: RoutePointModels): AnimationState =
    AnimationState(
        camera = camera?.let {
            // The arguments are positional, so their order must match the wire CameraState
            // constructor: longitude before latitude, then zoom, pitch and bearing.
            tada.animation.frame_plan.CameraState(
                it.center.longitude,
                it.center.latitude,
                it.zoom,
                it.pitch,
                it.bearing,
            )
        },
        rotation = rotation?.let { tada.animation.frame_plan.Vector3(it.x.toDouble(), it.y.toDouble(), it.z.toDouble()) },
        annotation_ = annotation?.let {
            // The scales are widened to Double, and a missing progress stays null instead of
            // becoming zero.
            tada.animation.frame_plan.AnnotationState(it.index, it.frameScale.toDouble(), it.pinScale.toDouble(), it.progress?.toDouble())
        },
        models = models.map { ref -> ref.toWire() },
        route_point_index = if (models.isEmpty()) {
            // The lookup is skipped entirely when there are no models, so RoutePointModels is
            // never asked about an empty list.
            null
        } else {
            // The state's position in plan.states is passed along, so the fourth state passes 3.
            routePoints.indexOf(models, index)
        },
        model_animations = modelAnimations.orEmpty().map { animation -> animation.toWire() },
        point = point?.let { Point(it.longitude, it.latitude, it.altitudeM) },
        distance = distance,
        path_index = pathIndex,
        pose_mode = when (poseMode) {
            // A when used as an expression must be exhaustive, so a new PoseMode constant fails to
            // compile until it is mapped here; a null modelAnimations above becomes an empty list.
            PoseMode.EXTRA_ROTATION -> ModelPoseMode.MODEL_POSE_MODE_EXTRA_ROTATION
            PoseMode.STICKER_SIDE_LAY -> ModelPoseMode.MODEL_POSE_MODE_STICKER_SIDE_LAY
        },
    )

/**
 * The id and texture id are copied as they are, and the type is sent as its value.
 */
private fun ThreeDModel.toWire() = ModelRef(
    id = id,
    type = type.value,
    texture_id = texture_id,
)

/**
 * The animation step is widened to Double and the offset is passed through unchanged.
 */
private fun ModelAnimation.toWire() = tada.animation.frame_plan.ModelAnimation(
    step = animationStep.toDouble(),
    name = when (animationName) {
        // This mapping is exhaustive, so a new AnimationName constant must be mapped here before
        // the code compiles.
        AnimationName.ENTRY -> tada.animation.frame_plan.AnimationName.ANIMATION_NAME_ENTRY
        AnimationName.EXIT -> tada.animation.frame_plan.AnimationName.ANIMATION_NAME_EXIT
        AnimationName.RUNNING -> tada.animation.frame_plan.AnimationName.ANIMATION_NAME_RUNNING
    },
    offset = modelOffset,
)
