/*
 * Holds parallel arrays of projected label x, y and a per-index validity flag; construction fails
 * when the three lengths differ.
 */
package com.mineto.ta.shared.render.overlay.labels

data class ProjectedLabelBatch(
    val xs: DoubleArray,
    val ys: DoubleArray,
    val valid: BooleanArray,
) {
    init {
        require(xs.size == ys.size && xs.size == valid.size) { "label projection arrays must have the same size" }
    }
}
