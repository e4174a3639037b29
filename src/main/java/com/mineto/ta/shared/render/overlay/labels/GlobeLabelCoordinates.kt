/*
 * Holds parallel x, y and z sphere-point arrays, one entry per label.
 */
package com.mineto.ta.shared.render.overlay.labels

internal data class GlobeLabelCoordinates(
    val xs: DoubleArray,
    val ys: DoubleArray,
    val zs: DoubleArray,
)
