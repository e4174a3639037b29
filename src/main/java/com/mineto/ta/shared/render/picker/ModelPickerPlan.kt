/*
 * Builds a model picker preview scene that shows a chosen vehicle composition at a fixed map
 * anchor, either standing or moving. buildModelPickerScenePlan works out a camera, a leader
 * position and an optional effect destination in world coordinates at the camera zoom. It then
 * lays out the frame list: presented animation frames, one transition reserve frame, and one
 * carrier frame per resident candidate. A two-point route from fixedModelPickerRoute and scale
 * overrides from modelPickerScaleMultipliers go into an ExportConfig. That config is returned with
 * a MutableModelPickerPlan that holds the frames and their index boundaries.
 */
package com.mineto.ta.shared.render.picker

import com.mineto.ta.shared.plan.AnimationName
import com.mineto.ta.shared.plan.CameraState
import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.plan.FrameState
import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.plan.ModelAnimation
import com.mineto.ta.shared.render.math.MODEL_VIEWPORT_FRACTION
import com.mineto.ta.shared.render.math.lnglatToWorld
import com.mineto.ta.shared.render.math.worldToLnglat
import com.obtarix.routemap.AnimationState
import com.obtarix.routemap.Distance
import com.obtarix.routemap.Flag
import com.obtarix.routemap.Projection
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.ScreenPosition
import com.obtarix.routemap.ThreeDModel
import com.obtarix.routemap.ipc.ExportConfig
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * All frames share one camera, leader position and yaw. Carrier frames differ only in holding a
 * single candidate model instead of the vehicle composition.
 */
fun buildModelPickerScenePlan(
    model: ThreeDModel,
    physicalWidth: Int,
    physicalHeight: Int,
    anchorPoint: GeoPoint = GeoPoint(MODEL_PICKER_LONGITUDE, MODEL_PICKER_LATITUDE),
    modelScaleMultiplier: Double = MODEL_PICKER_DEFAULT_SCALE_MULTIPLIER,
    initialYaw: Float = 0f,
    horizonFrames: Int = MODEL_PICKER_HORIZON_FRAMES,
    cameraTuning: ModelPickerCameraTuning = MODEL_PICKER_CAMERA_TUNING,
    residentCandidates: List<ThreeDModel> = listOf(model),
    vehicleModels: List<ThreeDModel> = listOf(model),
    effect: ThreeDModel? = null,
    movesAlongPath: Boolean = false,
    sceneEnvelope: ModelPickerSceneEnvelope = MODEL_PICKER_SCENE_ENVELOPE,
): ModelPickerScenePlan {
    require(physicalWidth > 0 && physicalHeight > 0) {
        "Model picker viewport must be positive, got ${physicalWidth}x$physicalHeight"
    }
    require(horizonFrames > 0) { "Model picker horizon must be positive" }
    // A moving preview divides its travel distance by horizonFrames - 1 near the end, so a single
    // frame would divide by zero.
    require(!movesAlongPath || horizonFrames > 1) {
        "Moving effect preview requires at least two presented frames"
    }
    require(modelScaleMultiplier.isFinite() && modelScaleMultiplier > 0.0) {
        "Model picker scale multiplier must be finite and positive"
    }
    require(vehicleModels.isNotEmpty()) { "Model picker vehicle composition must not be empty" }
    // The primary model is also the route origin's model and seeds the candidate closure, so it
    // must match the composition's first vehicle.
    require(vehicleModels.first().modelPickerResourceIdentity() == model.modelPickerResourceIdentity()) {
        "Model picker primary model must be the first vehicle in the preview composition"
    }
    val candidateClosure = ModelPickerCandidateClosure.frozen(model, residentCandidates)

    val camera = CameraState(
        center = anchorPoint,
        zoom = cameraTuning.zoom,
        bearing = cameraTuning.bearing,
        pitch = cameraTuning.pitch,
    )
    val leaderYaw = normalizeModelPickerYaw(initialYaw)
    // Each vehicle counts one node per model file, and one node when it has no files. For example,
    // vehicles with 3 files and 0 files give 4 nodes and 3 followers.
    val vehicleNodeCount = vehicleModels.sumOf { it.model_files.size.coerceAtLeast(1) }
    val followerCount = (vehicleNodeCount - 1).coerceAtLeast(0)
    // World length of one model is modelSize times MODEL_VIEWPORT_FRACTION times the viewport
    // height, so a taller viewport spaces the nodes further apart.
    val modelScaleWorld = cameraTuning.modelSize * MODEL_VIEWPORT_FRACTION * physicalHeight
    // Moving the leader forward by half the follower span centres the convoy on the anchor; 3
    // followers shift it by 1.5 model lengths.
    val convoyCenteringWorldDistance = (followerCount / 2.0) * modelScaleWorld
    val effectTravelWorldDistance = if (movesAlongPath) {
        minOf(physicalWidth, physicalHeight) * MODEL_PICKER_EFFECT_TRAVEL_VIEWPORT_FRACTION
    } else {
        0.0
    }
    val yawRadians = leaderYaw.toDouble() * PI / 180.0
    // The leader also moves back by half the travel, which centres the travelled path on the
    // anchor. With no followers and travel T, the leader starts T/2 before the anchor and ends T/2
    // past it.
    val centeredLeaderOffsetWorldDistance =
        convoyCenteringWorldDistance - effectTravelWorldDistance / 2.0
    // An exact zero offset skips the world round trip and keeps the anchor unchanged.
    val leaderAnchor = if (centeredLeaderOffsetWorldDistance == 0.0) {
        anchorPoint
    } else {
        val (anchorWorldX, anchorWorldY) = lnglatToWorld(
            anchorPoint.longitude,
            anchorPoint.latitude,
            cameraTuning.zoom,
        )
        // The x offset uses sin and the y offset uses cos, so yaw 0 moves along world y and yaw 90
        // moves along world x.
        worldToLnglat(
            anchorWorldX + sin(yawRadians) * centeredLeaderOffsetWorldDistance,
            anchorWorldY + cos(yawRadians) * centeredLeaderOffsetWorldDistance,
            cameraTuning.zoom,
        ).let { (longitude, latitude) -> GeoPoint(longitude, latitude) }
    }
    // Lies effectTravelWorldDistance past the leader along the yaw. A static preview never uses
    // this value, because its route below is built from anchorPoint.
    val effectDestination = if (!movesAlongPath) {
        anchorPoint
    } else {
        val (leaderWorldX, leaderWorldY) = lnglatToWorld(
            leaderAnchor.longitude,
            leaderAnchor.latitude,
            cameraTuning.zoom,
        )
        worldToLnglat(
            leaderWorldX + sin(yawRadians) * effectTravelWorldDistance,
            leaderWorldY + cos(yawRadians) * effectTravelWorldDistance,
            cameraTuning.zoom,
        ).let { (longitude, latitude) -> GeoPoint(longitude, latitude) }
    }
    // Presented frames are indices 0 through horizonFrames. For example, horizonFrames 3 with 2
    // candidates gives presented frames 0–3, reserve frame 4, carrier frames 5 and 6, and 7 frames
    // in all.
    val presentedFrameEndExclusive = horizonFrames + 1
    val transitionReserveFrameIndex = presentedFrameEndExclusive
    val firstCarrierFrameIndex = transitionReserveFrameIndex + 1
    val sceneFrameCount = firstCarrierFrameIndex + candidateClosure.models.size
    val frameStates = List(sceneFrameCount) { frameIndex ->
        val animationFrame = (frameIndex - 1).coerceAtLeast(0)
        FrameState(
            camera,
            leaderAnchor,
            modelPickerRotation(leaderYaw),
            null,
            vehicleModels,
            listOf(
                ModelAnimation(
                    animationStep = animationFrame.toFloat() / MODEL_PICKER_FPS,
                    animationName = AnimationName.RUNNING,
                ),
            ),
            null,
            0,
            false,
            rigidConvoyPlacement = true,
        )
    }.toMutableList()
    // Each resident candidate is carried by its own frame after the transition reserve.
    candidateClosure.models.forEachIndexed { candidateIndex, candidate ->
        val carrierFrameIndex = firstCarrierFrameIndex + candidateIndex
        // Only models is replaced, so each carrier keeps the leader position, rotation and
        // animation step of its index.
        frameStates[carrierFrameIndex] = frameStates[carrierFrameIndex].copy(
            models = listOf(candidate),
        )
    }

    val framePlan = FramePlan(
        MODEL_PICKER_FPS,
        physicalWidth,
        physicalHeight,
        frameStates,
        0.0,
        listOf(0.0, 0.0),
        null,
    )
    val convoyLengthBound = vehicleNodeCount.toDouble()
    // The bound counts every node, not only the followers, and adds a fixed margin.
    val requiredPreRollWorldDistance = convoyLengthBound * modelScaleWorld + MODEL_PICKER_PREROLL_MARGIN_WORLD
    // A moving preview runs from the shifted leader to the effect destination. A static one starts
    // and ends at the unshifted anchorPoint, even when leaderAnchor was shifted for a convoy.
    val route = if (movesAlongPath) {
        fixedModelPickerRoute(model, leaderAnchor, effectDestination, vehicleModels, effect)
    } else {
        fixedModelPickerRoute(
            model = model,
            anchorPoint = anchorPoint,
            vehicleModels = vehicleModels,
            effect = effect,
        )
    }
    // video_duration rounds the horizon up to whole seconds, with a minimum of one; 45 frames at
    // 30 fps give (45 + 29) / 30 = 2.
    val config = ExportConfig(
        schema_version = sceneEnvelope.schemaVersion,
        route_points = route,
        animation_state = AnimationState(
            model_size = cameraTuning.modelSize,
            video_duration = maxOf(1, (horizonFrames + MODEL_PICKER_FPS - 1) / MODEL_PICKER_FPS),
            flag = Flag(
                scale = 1f,
                position = ScreenPosition.BOTTOM_CENTER,
                style = Flag.Style.TRANSPARENT,
            ),
            distance = Distance(
                unit = Distance.Unit.KM,
                style = Distance.Style.NONE,
                position = ScreenPosition.BOTTOM_CENTER,
            ),
            line_style = sceneEnvelope.lineStyle,
            selected_map_id = sceneEnvelope.mapId,
            projection_name = Projection.MERCATOR,
            show_map_labels = false,
            smoothening_factor = MODEL_PICKER_SMOOTHENING_FACTOR,
            animation_style = null,
            playback_speed = 1,
            model_scale_multipliers = modelPickerScaleMultipliers(vehicleModels, modelScaleMultiplier),
        ),
        style = sceneEnvelope.styleUrl,
        cover_intro_image_path = "",
        watermark_slot = -1,
    )

    return ModelPickerScenePlan(
        config = config,
        mutablePlan = MutableModelPickerPlan(
            framePlan,
            frameStates,
            leaderYaw,
            model,
            candidateClosure,
            presentedFrameEndExclusive,
            transitionReserveFrameIndex,
            firstCarrierFrameIndex,
            requiredPreRollWorldDistance,
            if (movesAlongPath) {
                // The travel is spread over horizonFrames - 1 steps; for example, 11 frames give
                // 10 equal steps.
                effectTravelWorldDistance / (horizonFrames - 1)
            } else {
                MODEL_PICKER_LIVE_TRAIL_STEP_WORLD
            },
        ),
    )
}

/**
 * Single-model form of the list overload below.
 */
fun modelPickerScaleMultipliers(
    model: ThreeDModel,
    modelScaleMultiplier: Double,
): Map<String, Double> = modelPickerScaleMultipliers(
    models = listOf(model),
    modelScaleMultiplier = modelScaleMultiplier,
)

/**
 * A multiplier within MODEL_PICKER_SCALE_EPSILON of the default gives an empty map, so the config
 * carries no override. Otherwise every model key maps to the same multiplier, and models that
 * share a key collapse into one entry.
 */
fun modelPickerScaleMultipliers(
    models: List<ThreeDModel>,
    modelScaleMultiplier: Double,
): Map<String, Double> = if (
    abs(modelScaleMultiplier - MODEL_PICKER_DEFAULT_SCALE_MULTIPLIER) <= MODEL_PICKER_SCALE_EPSILON
) {
    emptyMap()
} else {
    models.associate { it.modelPickerScaleMultiplierKey() to modelScaleMultiplier }
}

/**
 * The origin carries the primary model, the vehicle composition and the optional effect, while the
 * destination holds only a position. The destination defaults to the origin for a stationary
 * preview.
 */
fun fixedModelPickerRoute(
    model: ThreeDModel,
    anchorPoint: GeoPoint = GeoPoint(MODEL_PICKER_LONGITUDE, MODEL_PICKER_LATITUDE),
    destinationPoint: GeoPoint = anchorPoint,
    vehicleModels: List<ThreeDModel> = listOf(model),
    effect: ThreeDModel? = null,
): List<RoutePoint> = listOf(
    RoutePoint(
        latitude = anchorPoint.latitude,
        longitude = anchorPoint.longitude,
        model = model,
        is_origin = true,
        effect = effect,
        models = vehicleModels,
    ),
    RoutePoint(
        latitude = destinationPoint.latitude,
        longitude = destinationPoint.longitude,
        is_destination = true,
    ),
)
