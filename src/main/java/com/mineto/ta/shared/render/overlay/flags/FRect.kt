/*
 * Plain double-precision rectangle given by its four edge coordinates.
 */
package com.mineto.ta.shared.render.overlay.flags

data class FRect(val left: Double, val top: Double, val right: Double, val bottom: Double)
