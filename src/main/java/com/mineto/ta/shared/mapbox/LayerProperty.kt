/*
 * Lists fill, line and fill-extrusion layer properties, each with its derived style key.
 */
package com.mineto.ta.shared.mapbox

enum class LayerProperty {
    FILL_OPACITY,
    LINE_OPACITY,
    LINE_WIDTH,
    /**
     * Every underscore becomes a hyphen, so LINE_EMISSIVE_STRENGTH gives "line-emissive-strength".
     */
    LINE_EMISSIVE_STRENGTH,
    LINE_DASHARRAY,
    FILL_EXTRUSION_OPACITY,
    FILL_EXTRUSION_HEIGHT;

    /** Style property name, e.g. FILL_OPACITY -> "fill-opacity". */
    val key: String = name.lowercase().replace("_", "-")
}
