package com.mineto.ta.shared.render.overlay.labels

/**
 * Identity for one map-label sprite: the feature's raster key plus the style-layer ID.
 */
internal data class MapLabelSpriteKey(
    val feature: LabelRasterFeatureKey,
    val layerId: String,
)
