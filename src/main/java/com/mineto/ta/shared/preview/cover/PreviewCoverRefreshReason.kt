/*
 * Input changes that can trigger a cover refresh, in checking priority.
 */
package com.mineto.ta.shared.preview.cover

enum class PreviewCoverRefreshReason {
    ROUTE_CHANGED,
    ASPECT_RATIO_CHANGED,
    MAP_STYLE_CHANGED,
    LINE_STYLE_CHANGED,
    TERRA_INK_THEME_CHANGED,
}
