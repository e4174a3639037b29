/*
 * Holds one DEM tile's meter heights in a flat row-major array, rejects a size mismatch at
 * construction, and compares grids by dimensions and contents.
 */
package com.mineto.ta.shared.render.math.heightfield

/** A decoded DEM tile: height samples in meters, row-major. */
class HeightGrid(
    val height: Int,
    val width: Int,
    private val heights: FloatArray,
) {
    init {
        require(heights.size == height * width) {
            "HeightGrid: expected ${height * width} values for ${height}x$width, got ${heights.size}"
        }
    }

    /**
     * In a 3-wide grid, (1, 2) reads index 5.
     */
    operator fun get(row: Int, col: Int): Float = heights[row * width + col]

    override fun equals(other: Any?): Boolean =
        other is HeightGrid && height == other.height && width == other.width &&
            heights.contentEquals(other.heights)

    override fun hashCode(): Int = 31 * (31 * height + width) + heights.contentHashCode()
}
