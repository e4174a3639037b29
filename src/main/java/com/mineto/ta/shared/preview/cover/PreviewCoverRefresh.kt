/*
 * Decides whether the preview cover must be regenerated when its inputs change.
 * previewCoverRefreshKey snapshots the route, aspect ratio, map style, line style, Terra Ink theme
 * and cover style. previewCoverRefreshReason compares a previous snapshot with the current one.
 * previewCoverRefreshRequest wraps that reason only when an intro exists.
 */
package com.mineto.ta.shared.preview.cover

import com.mineto.ta.shared.preview.state.PreviewMapStyle
import com.obtarix.routemap.AnimationState
import com.obtarix.routemap.CoverStyle
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.TerraInkThemeId

/**
 * NONE never refreshes, TERRA_INK ignores map-style changes, and every other style ignores Terra
 * Ink theme changes.
 */
fun CoverStyle.refreshesFor(reason: PreviewCoverRefreshReason): Boolean =
    when (this) {
        CoverStyle.COVER_STYLE_NONE -> false
        CoverStyle.COVER_STYLE_TERRA_INK -> reason != PreviewCoverRefreshReason.MAP_STYLE_CHANGED
        else -> reason != PreviewCoverRefreshReason.TERRA_INK_THEME_CHANGED
    }

fun previewCoverRefreshKey(
    route: List<RoutePoint>,
    animationState: AnimationState,
    mapStyle: PreviewMapStyle,
): PreviewCoverRefreshKey {
    // A missing cover falls back to style NONE, so such a key never yields a refresh reason.
    val cover = animationState.cover_image
    return PreviewCoverRefreshKey(
        route = route.toList(),
        aspectRatio = animationState.aspect_ratio,
        mapStyleId = mapStyle.id,
        lineStyle = animationState.line_style,
        terraInkTheme = cover?.terra_ink_theme ?: TerraInkThemeId.TERRA_INK_THEME_MIDNIGHT_BLUE,
        coverStyle = cover?.cover_style ?: CoverStyle.COVER_STYLE_NONE,
    )
}

fun previewCoverRefreshReason(
    previous: PreviewCoverRefreshKey?,
    current: PreviewCoverRefreshKey,
): PreviewCoverRefreshReason? {
    val changes =
        if (previous == null) {
            // With no previous key, the first observation counts as a route change.
            listOf(PreviewCoverRefreshReason.ROUTE_CHANGED)
        } else {
            buildList {
                if (previous.route != current.route) add(PreviewCoverRefreshReason.ROUTE_CHANGED)
                if (previous.aspectRatio != current.aspectRatio) {
                    add(PreviewCoverRefreshReason.ASPECT_RATIO_CHANGED)
                }
                if (previous.mapStyleId != current.mapStyleId) {
                    add(PreviewCoverRefreshReason.MAP_STYLE_CHANGED)
                }
                if (previous.lineStyle != current.lineStyle) {
                    add(PreviewCoverRefreshReason.LINE_STYLE_CHANGED)
                }
                if (previous.terraInkTheme != current.terraInkTheme) {
                    add(PreviewCoverRefreshReason.TERRA_INK_THEME_CHANGED)
                }
            }
        }

    // Changes are checked in priority order, and the first one the cover style reacts to wins. For
    // example, a Terra Ink cover whose map style and line style both changed reports
    // LINE_STYLE_CHANGED.
    return changes.firstOrNull { current.coverStyle.refreshesFor(it) }
}

fun pendingCoverRefreshToEndOnEditorOpen(
    inFlightKey: PreviewCoverRefreshKey?,
    activeCaptureKey: PreviewCoverRefreshKey?,
): PreviewCoverRefreshKey? =
    inFlightKey.takeIf { activeCaptureKey == null && it != null }

fun previewCoverRefreshRequest(
    previous: PreviewCoverRefreshKey?,
    current: PreviewCoverRefreshKey,
    hasIntro: Boolean,
): PreviewCoverRefreshRequest? {
    // Without an intro, no request is made even if the inputs changed.
    if (!hasIntro) return null
    val reason = previewCoverRefreshReason(previous, current) ?: return null
    return PreviewCoverRefreshRequest(key = current, reason = reason)
}
