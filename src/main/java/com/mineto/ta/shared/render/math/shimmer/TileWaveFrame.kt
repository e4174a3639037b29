package com.mineto.ta.shared.render.math.shimmer

// Per-tile wave state used with a prebaked atlas: phase origins, normal-map matrix and scale.
data class TileWaveFrame(
    val broadOrigin: Double,
    val normalOrigin: Pair<Double, Double>,
    val normalMatrix: DoubleArray,
    val scale: Double,
) {
    // Compares the matrix by content rather than by reference.
    override fun equals(other: Any?): Boolean =
        other is TileWaveFrame &&
            broadOrigin == other.broadOrigin &&
            normalOrigin == other.normalOrigin &&
            normalMatrix.contentEquals(other.normalMatrix) &&
            scale == other.scale

    /**
     * This uses contentHashCode so that frames which are equal by content also hash alike. A
     * default array hash would break sets and maps.
     */
    override fun hashCode(): Int {
        var result = broadOrigin.hashCode()
        result = 31 * result + normalOrigin.hashCode()
        result = 31 * result + normalMatrix.contentHashCode()
        result = 31 * result + scale.hashCode()
        return result
    }
}
