/*
 * Caches 3D sphere points for label anchors, plus one reusable output batch. prepare recomputes
 * points only when the longitude or latitude contents differ from the previous call.
 * projectionBatch hands out the same three arrays for as long as the requested size stays the
 * same. clear resets both caches to empty.
 */
package com.mineto.ta.shared.render.overlay.labels

import com.mineto.ta.shared.render.math.tiles.spherePointInto

internal class GlobeLabelCoordinateCache {
    private var longitudes = DoubleArray(0)
    private var latitudes = DoubleArray(0)
    private var prepared = GlobeLabelCoordinates(DoubleArray(0), DoubleArray(0), DoubleArray(0))
    private var projectedXs = DoubleArray(0)
    private var projectedYs = DoubleArray(0)
    private var projectedValid = BooleanArray(0)

    fun prepare(lngs: DoubleArray, lats: DoubleArray): GlobeLabelCoordinates {
        require(lngs.size == lats.size) { "lngs and lats must have the same size" }
        // The comparison is by content against private copies, so a caller that reuses and mutates
        // its own arrays still triggers recomputation.
        if (lngs.contentEquals(longitudes) && lats.contentEquals(latitudes)) return prepared

        longitudes = lngs.copyOf()
        latitudes = lats.copyOf()
        val xs = DoubleArray(lngs.size)
        val ys = DoubleArray(lngs.size)
        val zs = DoubleArray(lngs.size)
        // Each call writes point index into slot index of xs, ys and zs.
        repeat(lngs.size) { index ->
            spherePointInto(lngs[index], lats[index], 0.0, xs, ys, zs, index)
        }
        return GlobeLabelCoordinates(xs, ys, zs).also { prepared = it }
    }

    /** Drops source-identity caches without pooling arrays from the released source. */
    fun clear() {
        longitudes = DoubleArray(0)
        latitudes = DoubleArray(0)
        prepared = GlobeLabelCoordinates(DoubleArray(0), DoubleArray(0), DoubleArray(0))
        projectedXs = DoubleArray(0)
        projectedYs = DoubleArray(0)
        projectedValid = BooleanArray(0)
    }

    fun projectionBatch(size: Int): ProjectedLabelBatch {
        require(size >= 0) { "label projection size must not be negative" }
        // The arrays are reused while the size matches, so a later call overwrites the batch an
        // earlier caller received; a size of 0 yields empty arrays.
        if (projectedXs.size != size) {
            projectedXs = DoubleArray(size)
            projectedYs = DoubleArray(size)
            projectedValid = BooleanArray(size)
        }
        return ProjectedLabelBatch(projectedXs, projectedYs, projectedValid)
    }
}
