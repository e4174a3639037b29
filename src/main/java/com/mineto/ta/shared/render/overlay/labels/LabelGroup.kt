/*
 * Groups the labels of one layer into a single record: the layer index and spec next to per-label
 * arrays and lists of positions, texts, keys, ranks and properties.
 */
package com.mineto.ta.shared.render.overlay.labels

import com.mineto.ta.shared.render.assets.LabelLayerSpec

/**
 * Because this is a data class, the generated equals and hashCode compare the IntArray and
 * DoubleArray fields by reference, not by their contents.
 */
data class LabelGroup(
    val layerIndex: Int,
    val spec: LabelLayerSpec,
    val order: IntArray,
    val lngs: DoubleArray,
    val lats: DoubleArray,
    val texts: List<String>,
    val textLengths: DoubleArray,
    val keys: List<LabelFeatureKey>,
    val rasterKeys: List<LabelRasterFeatureKey>,
    val ranks: DoubleArray,
    val props: List<Map<String, Any>>,
    val sizeIsZoomOnly: Boolean,
)
