/*
 * Holds one geographic position as a longitude and latitude pair.
 */
package com.mineto.ta.shared.render.highlight

internal data class HighlightPoint(val longitude: Double, val latitude: Double)
