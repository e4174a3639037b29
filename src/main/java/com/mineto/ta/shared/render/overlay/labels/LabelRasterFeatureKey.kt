package com.mineto.ta.shared.render.overlay.labels

/** Provider feature identity of a placed label. */
data class LabelRasterFeatureKey(
    val text: String,
    val longitude: Double,
    val latitude: Double,
    val sourceLayer: String,
)
