/*
 * Builds a lookup from exact coordinate bit patterns to precomputed screen positions and
 * visibility, and serves it through an AnnotationBatchProjector. The constructor takes five
 * same-length arrays. projector() maps each requested anchor back to its stored entry and fails on
 * any anchor that was never prepared. allInvisible() answers any batch with zeros and false.
 */
package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.annotations.AnnotationBatchProjector
import com.mineto.ta.shared.render.annotations.ProjectedAnnotationBatch

/** Immutable projection of annotation anchors, looked up by the exact bits of each coordinate. */
class AnnotationProjectionSnapshot(
    longitudes: DoubleArray,
    latitudes: DoubleArray,
    x: DoubleArray,
    y: DoubleArray,
    visible: BooleanArray,
) {
    private data class Projection(
        val x: Double,
        val y: Double,
        val visible: Boolean,
    )

    private val projectionByCoordinate: Map<AnnotationCoordinate, Projection>

    init {
        require(
            longitudes.size == latitudes.size &&
                longitudes.size == x.size &&
                longitudes.size == y.size &&
                longitudes.size == visible.size
        ) { "annotation projection arrays must have the same size" }
        /**
         * If a coordinate appears twice, the later index wins, because put overwrites the earlier
         * entry.
         */
        projectionByCoordinate = buildMap {
            for (index in longitudes.indices) {
                put(
                    coordinate(longitudes[index], latitudes[index]),
                    Projection(x = x[index], y = y[index], visible = visible[index]),
                )
            }
        }
    }

    /**
     * The output arrays line up index for index with the input; an anchor missing from the
     * constructor arrays makes checkNotNull throw IllegalStateException.
     */
    fun projector(): AnnotationBatchProjector = AnnotationBatchProjector { longitudes, latitudes ->
        require(longitudes.size == latitudes.size) {
            "annotation longitude and latitude arrays must have the same size"
        }
        val projectedX = DoubleArray(longitudes.size)
        val projectedY = DoubleArray(longitudes.size)
        val projectedVisible = BooleanArray(longitudes.size)
        longitudes.indices.forEach { index ->
            val projection = checkNotNull(
                projectionByCoordinate[coordinate(longitudes[index], latitudes[index])],
            ) { "annotation projector received an anchor outside its prepared snapshot" }
            projectedX[index] = projection.x
            projectedY[index] = projection.y
            projectedVisible[index] = projection.visible
        }
        ProjectedAnnotationBatch(
            projectedX,
            projectedY,
            projectedVisible,
        )
    }

    /**
     * Keys come from toBits rather than Double equality, so 0.0 and -0.0 are different keys;
     * lookups must pass the same values the snapshot was built from.
     */
    private fun coordinate(longitude: Double, latitude: Double): AnnotationCoordinate =
        AnnotationCoordinate(longitude.toBits(), latitude.toBits())

    companion object {
        // Needs no snapshot: returns batches of the input's length with every x and y at 0.0 and
        // every visible flag false.
        fun allInvisible(): AnnotationBatchProjector = AnnotationBatchProjector { longitudes, latitudes ->
            require(longitudes.size == latitudes.size) {
                "annotation longitude and latitude arrays must have the same size"
            }
            ProjectedAnnotationBatch(
                DoubleArray(longitudes.size),
                DoubleArray(longitudes.size),
                BooleanArray(longitudes.size),
            )
        }
    }
}
