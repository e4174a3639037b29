package com.mineto.ta.shared.render.compositor

/**
 * The compositor's draw passes, declared in the order one frame draws them; each has a fixed GL
 * state in [CompositorPassStates].
 */
enum class CompositorPass {
    CLEAR,
    MERCATOR_GRADIENT,
    GLOBE_SKY,
    GLOBE_STARS,
    PLANE_SURFACE,
    GLOBE_SURFACE,
    GLOBE_ATMOSPHERE,
    COUNTRY_HIGHLIGHT_FILL,
    COUNTRY_HIGHLIGHT_EXTRUSION,
    COUNTRY_HIGHLIGHT_BORDER,
    SHADOW_DEPTH,
    SHADOW_APPLY,
    TRAIL_RIBBON,
    TRAIL_MARKERS,
    MAP_LABELS,
    VEHICLE,
    VEHICLE_BLEND,
    EFFECTS_OPAQUE,
    EFFECTS_TRANSLUCENT,
    AVATARS,
    ELEMENT_ANNOTATION,
    PLACE_LABEL_TOOLTIP,
    ANNOTATION_BILLBOARD,
    CORE_OVERLAY,
}
