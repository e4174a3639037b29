package com.mineto.tada.host

import com.mineto.ta.shared.plan.AnnotationState
import com.mineto.ta.shared.plan.CameraState
import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.plan.FrameState
import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.plan.PoseMode
import com.mineto.ta.shared.plan.Vector3
import com.mineto.ta.shared.plan.cumulativePointDistances
import com.mineto.ta.shared.plan.destinationHighlightLeadFrame
import com.mineto.ta.shared.plan.totalRouteDistanceKm
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoReader
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.ThreeDModel
import com.obtarix.routemap.ipc.ExportConfig

import java.io.IOException

import okio.Buffer
import okio.ByteString

import tada.animation.frame_plan.AnimationName
import tada.animation.frame_plan.AnimationState
import tada.animation.frame_plan.FramePlan as FramePlanWire
import tada.animation.frame_plan.ModelAnimation
import tada.animation.frame_plan.ModelPoseMode
import tada.animation.frame_plan.ModelRef

/**
 * Bytes -> [FramePlan].
 *
 * A `ThreeDModel` is not embedded in the frame plan. An `AnimationState` carries only a
 * `route_point_index`; its models are rehydrated from `config.route_points[route_point_index]`
 * and checked against the encoded `ModelRef`s.
 *
 * Failures are reported as [FramePlanCodecException]:
 * - bytes the Wire adapter cannot parse,
 * - a non-positive `fps`/`width`/`height`,
 * - a missing or out-of-range `route_point_index`, or models that disagree with [config],
 * - an enum value Wire did not recognize (found via [unknownVarint]) or an unspecified
 *   `ModelAnimation.name`.
 */
fun decodeFramePlan(data: ByteArray, config: ExportConfig): FramePlan {
    // Malformed input surfaces from Wire as either of these exception types.
    val wire = try {
        FramePlanWire.ADAPTER.decode(data)
    } catch (e: IOException) {
        throw FramePlanCodecException("frame plan does not parse", e)
    } catch (e: IllegalStateException) {
        throw FramePlanCodecException("frame plan does not parse", e)
    }

    // The plan header is checked before any state is decoded, so a bad header fails without
    // touching `config`.
    if (wire.fps <= 0) throw FramePlanCodecException("non-positive fps: ${wire.fps}")
    if (wire.width <= 0) throw FramePlanCodecException("non-positive width: ${wire.width}")
    if (wire.height <= 0) throw FramePlanCodecException("non-positive height: ${wire.height}")

    // States keep their encoded order. The first state that fails aborts the whole plan.
    val states = wire.states.map { decodeState(it, config) }
    return FramePlan(
        wire.fps,
        wire.width,
        wire.height,
        states,
        totalRouteDistanceKm(states),
        cumulativePointDistances(config.route_points).toList(),
        destinationHighlightLeadFrame(config.route_points, states),
    )
}

private fun decodeState(state: AnimationState, config: ExportConfig): FrameState {
    val camera = state.camera?.let {
        CameraState(
            GeoPoint(it.lng, it.lat),
            it.zoom,
            it.bearing,
            it.pitch,
        )
    }
    // Narrowing to Float loses precision; for example, 0.1 becomes about 0.100000001.
    val rotation = state.rotation?.let { Vector3(it.x.toFloat(), it.y.toFloat(), it.z.toFloat()) }
    val annotation = state.annotation_?.let {
        AnnotationState(
            it.index,
            it.frame_scale.toFloat(),
            it.pin_scale.toFloat(),
            it.progress?.toFloat(),
        )
    }
    val modelAnimations = state.model_animations.map { decodeModelAnimation(it) }
    // Unlike the camera centre, the frame point also keeps its altitude.
    val point = state.point?.let { GeoPoint(it.lng, it.lat, it.altitude_m) }
    val models = rehydrateModels(state, config)
    val distance = state.distance
    val pathIndex = state.path_index
    val hasModelAnimations = modelAnimations.isNotEmpty()
    val poseMode = decodePoseMode(state)
    return FrameState(
        camera,
        point,
        rotation,
        annotation,
        models,
        modelAnimations,
        distance,
        pathIndex,
        hasModelAnimations,
        poseMode,
        false,
    )
}

/**
 * The effective resolved models of one [RoutePoint] -- `models` takes precedence over the
 * singular `model`.
 */
fun effectiveModels(routePoint: RoutePoint): List<ThreeDModel> =
    if (routePoint.models.isNotEmpty()) routePoint.models
    else listOfNotNull(routePoint.model)

/**
 * Rehydrate this frame's `models` from `config`, checking each resolved model's
 * `id`/`type`/`texture_id` against the encoded `ModelRef`'s same fields:
 *
 * - empty `models` with no `route_point_index` -> no model for this frame,
 * - non-empty `models` with no `route_point_index` -> corrupt,
 * - `route_point_index` out of range, or its effective model count differing from the encoded
 *   run's length -> corrupt.
 */
private fun rehydrateModels(state: AnimationState, config: ExportConfig): List<ThreeDModel> {
    val encodedModels = state.models
    val routePointIndex = state.route_point_index
    // An index with no encoded models is allowed through; the resolved list must then also be
    // empty, or the count check rejects it.
    if (encodedModels.isEmpty() && routePointIndex == null) return emptyList()
    // The null index is rejected before the range check, which needs a non-null value.
    if (routePointIndex == null) throw FramePlanCodecException(
        "AnimationState carries encoded models but no route_point_index to resolve them from",
    )
    if (routePointIndex !in config.route_points.indices) throw FramePlanCodecException(
        "route_point_index $routePointIndex out of range for config.route_points (len ${config.route_points.size})",
    )

    val resolved = effectiveModels(config.route_points[routePointIndex])
    // This size check must come first, so that `encodedModels[position]` below stays in range.
    if (resolved.size != encodedModels.size) throw FramePlanCodecException(
        "model count mismatch at route_point_index $routePointIndex: encoded ${encodedModels.size} model(s), config resolves ${resolved.size}",
    )

    resolved.forEachIndexed { position, model ->
        val ref = encodedModels[position]
        // Any mismatch rejects the whole plan; positions are compared in order, so the same models
        // listed in a different order also fail.
        if (!sameVehicle(model, ref)) throw FramePlanCodecException(
            "model identity mismatch at route_point_index $routePointIndex, position $position: " +
                "config has (id=${model.id}, type=${model.type.value}, texture_id=${model.texture_id}), " +
                "encoded had (id=${ref.id}, type=${ref.type}, texture_id=${ref.texture_id})",
        )
    }

    return resolved
}

/**
 * Compares only the three fields `ModelRef` carries, not full `ThreeDModel` equality.
 */
private fun sameVehicle(model: ThreeDModel, ref: ModelRef): Boolean =
    model.id == ref.id &&
        model.type.value == ref.type &&
        (model.texture_id != null) == (ref.texture_id != null) &&
        (model.texture_id ?: 0) == (ref.texture_id ?: 0)

/**
 * Returns the first varint stored under [tag] in [unknownFields], or null if there is none.
 * Wire keeps an enum value it does not recognize among the message's unknown fields instead of
 * in the typed field, so this is how such a value is detected. Every other field, and any later
 * occurrence of [tag], is read past so the reader stays aligned.
 */
private fun unknownVarint(unknownFields: ByteString, tag: Int): Long? {
    // An empty byte string means Wire kept no unknown fields, so no unrecognized enum can be
    // present.
    if (unknownFields.size == 0) return null
    var result: Long? = null
    // The unknown-field bytes are a bare run of fields, so they are read here as if they were one
    // message.
    ProtoReader(Buffer().write(unknownFields)).let { reader ->
        val token = reader.beginMessage()
        while (true) {
            val currentTag = reader.nextTag()
            if (currentTag == -1) break
            // Only a varint under `tag` counts. The same tag with any other encoding is skipped
            // like any other field.
            if (currentTag == tag && reader.peekFieldEncoding() == FieldEncoding.VARINT) {
                val value = reader.readVarint64()
                // Only the first value is kept, but later ones are still read so the reader keeps
                // its place.
                if (result == null) result = value
            } else {
                reader.readUnknownField(currentTag)
            }
        }
        // This closes the message opened by `beginMessage`; the unknown fields it returns are not
        // needed.
        reader.endMessageAndGetUnknownFields(token)
    }
    return result
}

private fun decodeModelAnimation(
    wire: ModelAnimation,
): com.mineto.ta.shared.plan.ModelAnimation {
    // This runs before the `when`, for the same reason as in `decodePoseMode`.
    unknownVarint(wire.unknownFields, ANIMATION_NAME_TAG)?.let {
        throw FramePlanCodecException("unknown AnimationName wire value: $it")
    }
    val name = when (wire.name) {
        AnimationName.ANIMATION_NAME_ENTRY -> com.mineto.ta.shared.plan.AnimationName.ENTRY
        AnimationName.ANIMATION_NAME_EXIT -> com.mineto.ta.shared.plan.AnimationName.EXIT
        AnimationName.ANIMATION_NAME_RUNNING -> com.mineto.ta.shared.plan.AnimationName.RUNNING
        AnimationName.ANIMATION_NAME_UNSPECIFIED -> throw FramePlanCodecException(
            "ModelAnimation.name decoded as ANIMATION_NAME_UNSPECIFIED -- every encoded ModelAnimation must carry a concrete name",
        )
    }
    return com.mineto.ta.shared.plan.ModelAnimation(
        wire.step.toFloat(),
        name,
        wire.offset,
    )
}

private fun decodePoseMode(state: AnimationState): PoseMode {
    // This must run before the `when`. An unrecognized value is not in `pose_mode`, so without
    // this check it would decode silently as whatever that field holds.
    unknownVarint(state.unknownFields, POSE_MODE_TAG)?.let {
        throw FramePlanCodecException("unknown ModelPoseMode wire value: $it")
    }
    return when (state.pose_mode) {
        ModelPoseMode.MODEL_POSE_MODE_EXTRA_ROTATION -> PoseMode.EXTRA_ROTATION
        ModelPoseMode.MODEL_POSE_MODE_STICKER_SIDE_LAY -> PoseMode.STICKER_SIDE_LAY
    }
}

/** Wire field tags of `AnimationState.pose_mode` and `ModelAnimation.name`. */
private const val POSE_MODE_TAG = 12
private const val ANIMATION_NAME_TAG = 2
