/*
 * Turns route points into the ordered cue list the cue machine consumes. Each point with at least
 * one avatar URI yields a cue at that point's cumulative distance, in route-point order. A missing
 * animation type becomes none, a missing frame style becomes circle, and a missing or zero border
 * becomes BORDER_WHITE_ARGB.
 */
package com.mineto.ta.shared.render.overlay.avatar

import com.obtarix.routemap.AvatarAnimationType
import com.obtarix.routemap.AvatarFrameStyle
import com.obtarix.routemap.RoutePoint

/**
 * The list field wins when it is non-empty; otherwise the single URI is used, which gives an empty
 * list when it is null.
 */
internal fun effectiveAvatarUris(routePoint: RoutePoint): List<String> =
    if (routePoint.avatar_image_uris.isEmpty()) {
        listOfNotNull(routePoint.avatar_image_uri)
    } else {
        routePoint.avatar_image_uris
    }

internal fun buildAvatarCues(
    routePoints: List<RoutePoint>,
    cumulativePointDistances: List<Double>,
): List<AvatarCue> {
    // Distances must line up one-to-one with points, because each cue reads the distance at its
    // point's index.
    require(
        cumulativePointDistances.size == routePoints.size,
    ) { "cumulativePointDistances has ${cumulativePointDistances.size} values for ${routePoints.size} route points" }
    return buildList {
        routePoints.forEachIndexed { index, point ->
            val uris = effectiveAvatarUris(point)
            if (uris.isEmpty()) return@forEachIndexed
            val distance = cumulativePointDistances[index]
            add(
                AvatarCue(
                    distanceKm = distance,
                    uris = uris,
                    animationType = point.avatar_animation_type
                        ?: AvatarAnimationType.AVATAR_ANIMATION_NONE,
                    frameStyle = point.avatar_frame_style ?: AvatarFrameStyle.AVATAR_FRAME_CIRCLE,
                    borderArgb = point.avatar_border_color?.takeIf { it != 0 } ?: BORDER_WHITE_ARGB,
                    hasModel = point.model != null,
                ),
            )
        }
    }
}
