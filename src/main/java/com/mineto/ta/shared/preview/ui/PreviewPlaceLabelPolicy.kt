/*
 * Helpers for the preview's place-label UI. They order label styles, pick which route points can
 * carry a label, turn style, visibility and scale values into display text, format colors as hex,
 * and merge edited route points back into a route by id.
 */
package com.mineto.ta.shared.preview.ui

import com.mineto.ta.shared.preview.state.PREVIEW_GATED_PLACE_LABEL_STYLES
import com.obtarix.routemap.PlaceLabelStyle
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.VisibilityStyle

/**
 * Sorting on a Boolean puts false first, and the sort is stable, so ungated styles keep their enum
 * order and gated styles follow.
 */
fun orderedPreviewPlaceLabelStyles(): List<PlaceLabelStyle> =
    PlaceLabelStyle.entries.sortedBy { it in PREVIEW_GATED_PLACE_LABEL_STYLES }

/**
 * Keeps only points that are not real route points and have a model or are the destination.
 */
fun previewLabelableRoutePoints(route: List<RoutePoint>): List<RoutePoint> =
    route.filterNot(RoutePoint::is_real_route)
        .filter { it.model != null || it.is_destination }

fun previewPlaceLabelStyleName(style: PlaceLabelStyle): String =
    style.name
        .split('_')
        .joinToString(" ") {
            // A name like FOO_BAR becomes "Foo Bar".
            it.lowercase().replaceFirstChar { char -> char.uppercase() }
        }

fun previewPlaceLabelVisibilityName(style: VisibilityStyle): String =
    when (style) {
        VisibilityStyle.VISIBILITY_STYLE_CURRENT -> "Current"
        VisibilityStyle.VISIBILITY_STYLE_VISITED -> "Visited"
        VisibilityStyle.VISIBILITY_STYLE_ALWAYS -> "Always"
    }

fun previewPlaceLabelScaleName(scale: Float): String =
    when (scale) {
        // The match uses exact float equality, so any other scale, including 1.0f, maps to "1x".
        1.1f -> "2x"
        1.2f -> "3x"
        else -> "1x"
    }

fun previewArgbHex(argb: Int): String =
    "#" + argb.toUInt().toString(16).padStart(8, '0').uppercase()

fun replacePreviewRoutePointsById(
    original: List<RoutePoint>,
    edited: List<RoutePoint>,
    changedIds: Set<String>,
): List<RoutePoint> {
    // If edited repeats an id, the last one wins; a changed id missing from edited keeps the
    // original point, and the result keeps the original's order and size.
    val editedById = edited.associateBy(RoutePoint::id)
    return original.map { point ->
        if (point.id in changedIds) editedById[point.id] ?: point else point
    }
}
