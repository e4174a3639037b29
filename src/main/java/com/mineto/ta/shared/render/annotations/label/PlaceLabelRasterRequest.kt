/*
 * Bundles the inputs for rasterizing one place label: style, text, an optional source image, an
 * ARGB colour and the output size.
 */
package com.mineto.ta.shared.render.annotations.label

import com.obtarix.routemap.PlaceLabelStyle

data class PlaceLabelRasterRequest(
    val style: PlaceLabelStyle,
    val text: String,
    val image: PlaceLabelRasterImage?,
    val isActualImage: Boolean,
    val colorArgb: Int,
    val outputWidth: Int,
    val outputHeight: Int,
    val preview: Boolean,
)
