package com.mineto.ta.shared.render.session

/** Kinds of assets an export session keeps resident. */
enum class AssetResidencySlot {
    /**
     * Declaration order fixes the manifest's participant order and the reverse close order.
     */
    STYLE,
    RASTER_TILE,
    VECTOR_TILE,
    TERRAIN_TILE,
    ROUTE_MODEL,
    EFFECT_MODEL,
    AVATAR_IMAGE,
    OVERLAY_ASSET,
    PHOTO,
    VIDEO_FRAME,
    ELEMENT_GLB,
    LABEL_FONT,
    HIGHLIGHT_GEOMETRY,
}
