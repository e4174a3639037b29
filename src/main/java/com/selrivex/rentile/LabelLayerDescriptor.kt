package com.selrivex.rentile

/**
 * A symbol layer that labels place names; Rentile draws no text, so the layer leaves as its style
 * JSON ([layerJson]) with the vector source it reads and that source's maxzoom.
 */
data class LabelLayerDescriptor(
    val layerId: String,
    val sourceId: String,
    val sourceLayer: String,
    val layerJson: String,
    val sourceMaximumZoom: Int,
)
