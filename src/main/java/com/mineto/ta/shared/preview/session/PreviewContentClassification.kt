/*
 * Turns a preview request into comparable key objects so callers can tell which parts of the
 * preview changed, and classifies the change between two requests. previewContentKeys splits the
 * request into four keys: reset (duration, projection, raw geometry), plan (per-point timeline
 * data), map source, and presentation (visual settings and full per-point display data). Geometry
 * fields appear in both reset and plan, so moving a point changes both keys.
 * previewReconfigurationKind decides separately whether models must be reloaded.
 */
package com.mineto.ta.shared.preview.session

import com.mineto.ta.shared.builder.getEffectiveModels
import com.mineto.ta.shared.constants.animationStyle
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.ThreeDModel

fun previewContentKeys(request: PreviewContentRequest): PreviewContentKeys {
    val animationState = request.animationState
    // Effective models are computed once per point so the plan loop can compare each point with
    // its predecessor by index without recomputing them.
    val routeModels = request.route.map(::getEffectiveModels)
    val plan = request.route.mapIndexed { index, point ->
        val models = routeModels[index]
        val annotation = point.route_annotation
        // An annotation with an element_id counts as ELEMENT even if it carries a duration; for
        // example, duration 3 with element_id null gives MEDIA and mediaDuration 3, while the same
        // annotation with an element_id gives ELEMENT and mediaDuration null.
        val kind = when {
            annotation == null -> PreviewAnnotationTimelineKind.NONE
            annotation.element_id != null -> PreviewAnnotationTimelineKind.ELEMENT
            else -> PreviewAnnotationTimelineKind.MEDIA
        }
        // The plan entry keeps only model types plus a continuity flag, not full models, and
        // sameVehicleAsPrevious is always false for the first point because of the index > 0
        // check.
        PreviewRoutePlanKey(
            latitude = point.latitude,
            longitude = point.longitude,
            isDestination = point.is_destination,
            isRealRoute = point.is_real_route,
            realDistance = point.real_distance,
            modelTypes = models.map { it.type },
            sameVehicleAsPrevious = index > 0 && samePreviewVehicle(models, routeModels[index - 1]),
            annotationKind = kind,
            // Only media annotations contribute their duration to the plan timeline.
            mediaDuration = annotation?.duration?.takeIf { kind == PreviewAnnotationTimelineKind.MEDIA },
            hasPlaceLabel = point.place_label != null,
            hasCountryCode = point.country_code != null
        )
    }

    // The projection is reduced to its lowercased enum name in both reset and plan keys.
    return PreviewContentKeys(
        reset = PreviewResetKey(
            videoDuration = animationState.video_duration,
            projection = animationState.projection_name.name.lowercase(),
            routeGeometry = request.route.map {
                // Positional arguments are latitude, longitude, destination flag, real-route flag
                // and real distance, matching the geometry fields in the plan entries.
                PreviewRouteGeometryKey(
                    it.latitude,
                    it.longitude,
                    it.is_destination,
                    it.is_real_route,
                    it.real_distance
                )
            }
        ),
        plan = PreviewPlanKey(
            videoDuration = animationState.video_duration,
            animationStyle = animationState.animationStyle,
            projection = animationState.projection_name.name.lowercase(),
            placeLabelVisibility = animationState.place_label_visibility,
            route = plan
        ),
        mapSource = PreviewMapSourceKey(
            selectedMapId = animationState.selected_map_id,
            resolvedMapId = request.resolvedMapId,
            styleUrl = request.styleUrl
        ),
        presentation = PreviewPresentationKey(
            modelSize = animationState.model_size,
            modelScaleMultipliers = animationState.model_scale_multipliers,
            flag = animationState.flag,
            distance = animationState.distance,
            lineStyle = animationState.line_style,
            showMapLabels = animationState.show_map_labels,
            geocodeMode = animationState.geocode_mode,
            placeLabelStyle = animationState.place_label_style,
            placeLabelColor = animationState.place_label_color,
            placeLabelScale = animationState.place_label_scale,
            placeLabelHideFlag = animationState.place_label_hide_flag,
            smootheningFactor = animationState.smoothening_factor,
            localiseMap = animationState.localise_map,
            countryHighlightConfig = animationState.country_highlight_config,
            avatarScale = animationState.avatar_scale,
            highlightMode = animationState.highlight_mode,
            playbackSpeed = animationState.playback_speed,
            selectedWatermarkSlot = request.selectedWatermarkSlot,
            route = request.route.map {
                // Unlike the plan, this entry holds the full effective models, annotation, label,
                // country code, avatar settings and effect.
                PreviewRoutePresentationKey(
                    models = getEffectiveModels(it),
                    annotation = it.route_annotation,
                    placeLabel = it.place_label,
                    countryCode = it.country_code,
                    avatarImageUri = it.avatar_image_uri,
                    avatarImageUris = it.avatar_image_uris,
                    avatarAnimationType = it.avatar_animation_type,
                    avatarFrameStyle = it.avatar_frame_style,
                    avatarBorderColor = it.avatar_border_color,
                    effect = it.effect
                )
            }
        )
    )
}

// Two model lists describe the same vehicle when they match model by model in id, type and texture.
private fun samePreviewVehicle(a: List<ThreeDModel>, b: List<ThreeDModel>): Boolean =
    a.size == b.size && a.indices.all { index ->
        a[index].id == b[index].id &&
            a[index].type == b[index].type &&
            a[index].texture_id == b[index].texture_id
    }

// Any change in route length, models or effects requires models to be reloaded.
fun previewReconfigurationKind(previous: PreviewContentRequest, next: PreviewContentRequest): PreviewReconfigurationKind {
    // The loop walks only the previous route's indices: a shorter next route fails here through
    // getOrNull, while a longer one passes and is caught by the size check below. An empty
    // previous route makes all() true.
    val sameVehicleStructure = previous.route.indices.all { index ->
        val left = previous.route[index]
        val right = next.route.getOrNull(index) ?: return@all false
        // List equality relies on ThreeDModel's own equals, so it can differ from
        // samePreviewVehicle, which compares only id, type and texture_id.
        getEffectiveModels(left) == getEffectiveModels(right) && left.effect == right.effect
    }
    // Example: previous has three points and next adds a fourth with the first three unchanged;
    // the loop passes, the sizes differ, so the result is MODEL_LOADING.
    return if (sameVehicleStructure && previous.route.size == next.route.size) {
        PreviewReconfigurationKind.GENERIC
    } else {
        PreviewReconfigurationKind.MODEL_LOADING
    }
}
