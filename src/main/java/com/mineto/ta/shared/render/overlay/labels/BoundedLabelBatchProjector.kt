package com.mineto.ta.shared.render.overlay.labels

/**
 * Batch projector that can additionally reject labels outside [LabelProjectionBounds].
 *
 * [project] writes x/y/valid parallel arrays. [visibleBounds] allows the projector to mark labels
 * outside the current viewport as invalid; passing `null` applies no bounds check.
 */
interface BoundedLabelBatchProjector : LabelBatchProjector {
    fun project(
        lngs: DoubleArray,
        lats: DoubleArray,
        visibleBounds: LabelProjectionBounds?,
    ): ProjectedLabelBatch

    /**
     * Delegates with null bounds, so validity then depends only on the horizon test and clip w.
     */
    override fun project(lngs: DoubleArray, lats: DoubleArray): ProjectedLabelBatch =
        project(lngs, lats, visibleBounds = null)
}
