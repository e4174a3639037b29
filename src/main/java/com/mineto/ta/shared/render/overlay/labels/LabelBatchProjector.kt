package com.mineto.ta.shared.render.overlay.labels

/**
 * Batch projector for label placement.
 *
 * [project] writes x/y/valid parallel arrays for the given [lngs] and [lats].
 */
fun interface LabelBatchProjector {
    /**
     * lngs and lats are parallel. The globe implementation requires them to be the same size.
     */
    fun project(lngs: DoubleArray, lats: DoubleArray): ProjectedLabelBatch
}
