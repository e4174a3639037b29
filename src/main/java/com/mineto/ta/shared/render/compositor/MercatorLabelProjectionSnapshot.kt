/*
 * Holds one label draw's per-feature longitude, latitude and terrain height columns, plus a mask
 * of which features may be projected, and turns them into a camera-bound projector. `project` maps
 * each incoming anchor back to its feature row by exact coordinate match and then calls
 * `projectFeatures`. `projectFeatures` checks each row against the snapshot and the mask, gathers
 * heights into the scratch buffers and has the camera project the whole batch at once. The
 * returned batch wraps the scratch arrays, so a later projection through the same `Scratch`
 * overwrites an earlier result.
 */
package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.overlay.labels.IndexedLabelBatchProjector
import com.mineto.ta.shared.render.overlay.labels.LabelBatchProjector
import com.mineto.ta.shared.render.overlay.labels.ProjectedLabelBatch

/**
 * Immutable projection inputs for one map-label draw.
 *
 * Only the features listed in the candidate indices may be projected.
 */
class MercatorLabelProjectionSnapshot(
    lngs: DoubleArray,
    lats: DoubleArray,
    worldZ: DoubleArray,
    candidateIndices: IntArray = IntArray(lngs.size) { it },
) {
    private val lngs = lngs
    private val lats = lats
    private val worldZ = worldZ
    // Field initialisers run before `init`, so candidate indices are range-checked against
    // `lngs.size` before the three sizes are compared. Duplicate indices just set the same flag
    // again, and an empty `candidateIndices` leaves every feature ineligible.
    private val candidateMask = BooleanArray(lngs.size).apply {
        candidateIndices.forEach { index ->
            require(index in indices) { "candidate label index $index is out of bounds" }
            this[index] = true
        }
    }

    init {
        require(lngs.size == lats.size && lngs.size == worldZ.size) {
            "label coordinates and terrain heights must have the same size"
        }
    }

    /** Adapt this geometry snapshot to the prepared-projector seam. */
    fun projector(
        camera: Camera,
        scratch: Scratch = Scratch(),
    ): LabelBatchProjector =
        object : IndexedLabelBatchProjector {
            // This is the mask array itself rather than a copy, so any write to it changes what
            // `projectFeatures` accepts.
            override val eligibleFeatures: BooleanArray = candidateMask

            override fun projectFeatures(
                featureIndices: IntArray,
                lngs: DoubleArray,
                lats: DoubleArray,
            ): ProjectedLabelBatch {
                // The three arrays are row-aligned: row i pairs `featureIndices[i]` with `lngs[i]`
                // and `lats[i]`.
                require(
                    featureIndices.size == lngs.size &&
                        lngs.size == lats.size,
                ) {
                    "feature indices and label coordinates must have the same size"
                }
                scratch.prepare(featureIndices.size)
                featureIndices.forEachIndexed { row, featureIndex ->
                    require(featureIndex in this@MercatorLabelProjectionSnapshot.lngs.indices) {
                        "label feature index $featureIndex is outside its prepared snapshot"
                    }
                    // The index is already known to be in range, so a failure here means it was
                    // never listed as a candidate, and it throws `IllegalStateException` rather
                    // than `IllegalArgumentException`.
                    check(this@MercatorLabelProjectionSnapshot.candidateMask[featureIndex]) {
                        "label feature index $featureIndex is outside the visible candidate closure"
                    }
                    // Only the heights come from the snapshot, while longitudes and latitudes are
                    // the caller's arrays passed straight to the camera.
                    scratch.heights[row] = this@MercatorLabelProjectionSnapshot.worldZ[featureIndex]
                }
                camera.projectManyInto(
                    lngs,
                    lats,
                    scratch.heights,
                    scratch.xs,
                    scratch.ys,
                    scratch.valid,
                )
                // The batch shares the scratch arrays.
                return ProjectedLabelBatch(scratch.xs, scratch.ys, scratch.valid)
            }

            override fun project(
                lngs: DoubleArray,
                lats: DoubleArray,
            ): ProjectedLabelBatch {
                require(lngs.size == lats.size) { "lngs and lats must have the same size" }
                // Each anchor is matched by a linear scan over every snapshot feature, so m
                // anchors against n features cost m·n comparisons.
                val featureIndices =
                    IntArray(lngs.size) { index ->
                        this@MercatorLabelProjectionSnapshot.featureIndex(
                            lng = lngs[index],
                            lat = lats[index],
                        )
                    }
                return projectFeatures(featureIndices, lngs, lats)
            }
        }

    /**
     * Reusable projection column buffers.
     *
     * Output arrays are overwritten by the next projection that uses this same
     * scratch instance.
     */
    class Scratch {
        var heights: DoubleArray = DoubleArray(0)
            private set
        var xs: DoubleArray = DoubleArray(0)
            private set
        var ys: DoubleArray = DoubleArray(0)
            private set
        var valid: BooleanArray = BooleanArray(0)
            private set

        fun clear() = prepare(0)

        internal fun prepare(size: Int) {
            require(size >= 0) { "label projection size must not be negative" }
            // The four arrays are reused without clearing when the size repeats. For example,
            // sizes 5 then 5 keep the arrays, while 5 then 3 reallocates all four.
            if (heights.size == size) return
            heights = DoubleArray(size)
            xs = DoubleArray(size)
            ys = DoubleArray(size)
            valid = BooleanArray(size)
        }
    }

    private fun featureIndex(
        lng: Double,
        lat: Double,
    ): Int {
        // Matching compares raw bits, so `0.0` and `-0.0` do not match, and a NaN matches only a
        // NaN with identical bits.
        val longitudeBits = lng.toBits()
        val latitudeBits = lat.toBits()
        for (index in lngs.indices) {
            if (lngs[index].toBits() == longitudeBits &&
                lats[index].toBits() == latitudeBits
            ) {
                return index
            }
        }
        // Reached when no snapshot row has both the same longitude bits and the same latitude bits
        // as the anchor.
        error("label projector received an anchor outside its prepared feature snapshot")
    }
}
