package com.mineto.ta.shared.render.compositor

/**
 * The places in a frame where feature hook passes draw, each with the passes drawn there in
 * order.
 */
enum class HookPoint(val passes: List<CompositorPass>) {
    /** On the map surface, under the trail: the country highlight. */
    AFTER_SURFACE(
        listOf(
            CompositorPass.COUNTRY_HIGHLIGHT_FILL,
            CompositorPass.COUNTRY_HIGHLIGHT_EXTRUSION,
            CompositorPass.COUNTRY_HIGHLIGHT_BORDER,
        ),
    ),

    /** Over the trail, under the vehicles: map labels. */
    AFTER_TRAIL(listOf(CompositorPass.MAP_LABELS)),

    /** In the world, after vehicles and effects: element annotations. */
    AFTER_WORLD(listOf(CompositorPass.ELEMENT_ANNOTATION)),

    /** Screen space, under the core overlay: place-label tooltips and photo annotations. */
    SCREEN(listOf(CompositorPass.PLACE_LABEL_TOOLTIP, CompositorPass.ANNOTATION_BILLBOARD)),
}
