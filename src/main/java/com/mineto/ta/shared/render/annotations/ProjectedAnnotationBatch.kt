/*
 * Holds projected x, y and visibility as parallel arrays, and rejects construction when their
 * lengths differ, so index i refers to the same annotation in all three.
 */
package com.mineto.ta.shared.render.annotations

data class ProjectedAnnotationBatch(
    val x: DoubleArray,
    val y: DoubleArray,
    val visible: BooleanArray,
) {
    init {
        require(x.size == y.size && x.size == visible.size) {
            "Projected annotation arrays must have equal lengths"
        }
    }
}
