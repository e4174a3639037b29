package com.mineto.ta.shared.render.math

// ============================================================
// Mat4
//
// A 4x4 matrix of Double, stored in ROW-MAJOR order:
//
//     m = | a b c d |     element(row, col) = elements[row*4 + col]
//         | e f g h |     m[3, 3] is the bottom-right; for an
//         | i j k l |     affine 3D map, the last row is
//         | m n o p |     (0, 0, 0, 1) and the translation lives
//                          in the last column (elements[3], [7],
//                          [11]).
//
//         | col 0  col 1  col 2  col 3 |   logical layout:
//     row 0  elements[0]  elements[1]  elements[2]  elements[3]
//     row 1  elements[4]  elements[5]  elements[6]  elements[7]
//     row 2  elements[8]  elements[9]  elements[10] elements[11]
//     row 3  elements[12] elements[13] elements[14] elements[15]
// ============================================================
class Mat4(private val elements: DoubleArray = DoubleArray(16)) {

    /**
     * The array is stored as given and not copied, so a caller that keeps a reference to it sees
     * every later set(). Only the size is checked.
     */
    init {
        require(elements.size == 16) {
            "Mat4 requires exactly 16 elements, got ${elements.size}"
        }
    }

    /**
     * Row and column are not range-checked on their own. For example, (0, 4) reads elements[4],
     * which is (1, 0). Only a flat index outside 0..15 throws.
     */
    operator fun get(row: Int, col: Int): Double = elements[row * 4 + col]

    operator fun set(row: Int, col: Int, value: Double) {
        elements[row * 4 + col] = value
    }


    // Matrix product: this * other (row-major layout).
    operator fun times(other: Mat4): Mat4 {
        // Results go into a fresh array and both operands are only read, so `a * a` is safe.
        val result = DoubleArray(16)
        for (row in 0..3) {
            for (col in 0..3) {
                var sum = 0.0
                for (k in 0..3) {
                    sum += this[row, k] * other[k, col]
                }
                result[row * 4 + col] = sum
            }
        }
        return Mat4(result)
    }

    // Matrix-vector product: treats `v` as a column vector [x, y, z, w].
    operator fun times(v: DoubleArray): DoubleArray {
        require(v.size == 4) { "Mat4 * vector requires exactly 4 components, got ${v.size}" }
        val result = DoubleArray(4)
        for (row in 0..3) {
            var sum = 0.0
            for (col in 0..3) {
                sum += this[row, col] * v[col]
            }
            result[row] = sum
        }
        return result
    }

    // Dot product of one row with a 4-vector.
    fun rowDot(row: Int, v: DoubleArray): Double {
        require(v.size == 4) { "rowDot requires exactly 4 components, got ${v.size}" }
        var sum = 0.0
        for (col in 0..3) sum += this[row, col] * v[col]
        return sum
    }

    /** rowDot() with the vector inlined. */
    internal fun rowDot(row: Int, x: Double, y: Double, z: Double, w: Double): Double {
        var sum = 0.0
        sum += this[row, 0] * x; sum += this[row, 1] * y
        sum += this[row, 2] * z; sum += this[row, 3] * w
        return sum
    }


    // Determinant via Laplace (cofactor) expansion along the first row.
    fun determinant(): Double {
        var det = 0.0
        for (col in 0..3) {
            // Cofactor signs along row 0 alternate +, −, +, −.
            val sign = if (col % 2 == 0) 1.0 else -1.0
            det += sign * this[0, col] * minor3x3(0, col)
        }
        return det
    }

    /** 3x3 minor by deleting [skipRow] and [skipCol], expanded along its first row. */
    private fun minor3x3(skipRow: Int, skipCol: Int): Double {
        // The kept rows and columns stay in ascending order, so the minor keeps the original
        // relative layout that its sign depends on.
        val rows = (0..3).filter { it != skipRow }
        val cols = (0..3).filter { it != skipCol }
        val m = Array(3) { r -> DoubleArray(3) { c -> this[rows[r], cols[c]] } }
        return m[0][0] * (m[1][1] * m[2][2] - m[1][2] * m[2][1]) -
                m[0][1] * (m[1][0] * m[2][2] - m[1][2] * m[2][0]) +
                m[0][2] * (m[1][0] * m[2][1] - m[1][1] * m[2][0])
    }


    // Returns a DEFENSIVE COPY — the caller cannot mutate this Mat4
    // by mutating the result.
    fun toDoubleArray(): DoubleArray = elements.copyOf()

    // Converts to a COLUMN-MAJOR FloatArray.
    internal fun toColumnMajorFloats(): FloatArray {
        val out = FloatArray(16)
        // Here i = col*4 + row. So out[1] = m[1,0] and out[4] = m[0,1], and the translation
        // elements [3], [7] and [11] land at out[12], out[13] and out[14].
        for (i in 0 until 16) {out[i] = this[i % 4, i / 4].toFloat()}
        return out
    }


    /**
     * Elements are compared exactly, with no tolerance. This must stay consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean =
        other is Mat4 && elements.contentEquals(other.elements)

    override fun hashCode(): Int = elements.contentHashCode()

    override fun toString(): String = (0..3).joinToString(",\n", "Mat4(\n", "\n)") { row ->
        "  [" + (0..3).joinToString(", ") { col -> this[row, col].toString() } + "]"
    }

    companion object {

        // The identity matrix: maps every vector to itself.
        // m[row, row] = 1.0  for row in 0..3, all other elements are 0.0.
        fun identity(): Mat4 =
            Mat4().apply {
                // Mat4() starts all zero, so only the diagonal needs setting.
                for (i in 0..3) {
                    this[i,i]  = 1.0
                }
            }

        // Builds a diagonal matrix (useful for scale without shear).
        fun diagonal(d0: Double, d1: Double, d2: Double, d3: Double): Mat4 =
            Mat4().apply { this[0, 0] = d0; this[1, 1] = d1; this[2, 2] = d2; this[3, 3] = d3 }

        // Creates a matrix from exactly four rows.
        fun ofRows(
            row0: DoubleArray, row1: DoubleArray, row2: DoubleArray, row3: DoubleArray
        ): Mat4 {
            require(row0.size == 4 && row1.size == 4 && row2.size == 4 && row3.size == 4) {
                "Each row must have exactly 4 elements"
            }
            // The + operator concatenates into a new 16-element array, so later changes to the row
            // arrays do not reach the matrix.
            return Mat4(row0 + row1 + row2 + row3)
        }
    }
}
