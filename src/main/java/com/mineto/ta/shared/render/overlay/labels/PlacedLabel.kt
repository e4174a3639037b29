/*
 * Holds one label as a value: its text, position, size, font list, fill and halo styling, anchor,
 * offset, two feature keys and layer id.
 */
package com.mineto.ta.shared.render.overlay.labels

import com.mineto.ta.shared.render.assets.Rgba

internal data class PlacedLabel(
    val text: String,
    val x: Double,
    val y: Double,
    val size: Double,
    val font: List<String>,
    val color: Rgba,
    val haloColor: Rgba,
    val haloWidth: Double,
    val anchor: String,
    val offset: Pair<Float, Float>,
    val key: LabelFeatureKey,
    val rasterKey: LabelRasterFeatureKey,
    val layerId: String,
)
