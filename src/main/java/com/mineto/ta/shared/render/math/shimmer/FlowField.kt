/*
 * Bundles three 2D double grids that are passed around as one value.
 */
package com.mineto.ta.shared.render.math.shimmer

internal data class FlowField(
    val stream: Array<DoubleArray>,
    val flowX: Array<DoubleArray>,
    val flowY: Array<DoubleArray>,
)
