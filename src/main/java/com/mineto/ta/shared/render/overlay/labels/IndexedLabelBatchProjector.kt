package com.mineto.ta.shared.render.overlay.labels

/**
 * Batch projector that can project only requested feature indices via [projectFeatures].
 * [eligibleFeatures] marks which features may be projected.
 */
internal interface IndexedLabelBatchProjector : LabelBatchProjector {
    val eligibleFeatures: BooleanArray
    fun projectFeatures(
        featureIndices: IntArray,
        lngs: DoubleArray,
        lats: DoubleArray,
    ): ProjectedLabelBatch
}
