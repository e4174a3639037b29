/*
 * Enumerates the preview panels the user can open, covering the main controls and the advanced
 * styling options.
 */
package com.mineto.ta.shared.preview.state

enum class PreviewPanel {
    CONTROLS,
    MAP_STYLE,
    ROUTE_COLOR,
    LINE_STYLE,
    MODEL_SIZE,
    MODEL_SIZE_ADVANCED,
    DURATION,
    SCENE_STYLE,
    SCENE_STYLE_ADVANCED,
    RESOLUTION,
    DISTANCE,
    FLAG,
    PLACE_LABEL,
    PLACE_LABEL_EDIT,
    BOUNDARY,
    COVER,
    NOTIFICATION_PERMISSION,
}
