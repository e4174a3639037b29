/*
 * Holds a longitude and latitude pair, in that order.
 */
package com.mineto.ta.shared.preview.ports

data class PreviewCoverCoordinate(
    val longitude: Double,
    val latitude: Double,
)
