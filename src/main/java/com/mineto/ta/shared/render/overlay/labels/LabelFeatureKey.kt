/*
 * Data-class key identifying a label by its text and rounded longitude and latitude.
 */
package com.mineto.ta.shared.render.overlay.labels

data class LabelFeatureKey(
    val text: String,
    val roundedLng: Double,
    val roundedLat: Double,
)
