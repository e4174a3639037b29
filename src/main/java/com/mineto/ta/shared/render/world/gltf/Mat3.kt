/*
 * Stores a 3×3 matrix of doubles in a nine-element row-major array and offers indexed access,
 * determinant, transpose, adjugate inverse and column-major float export. The transposed, inverse
 * and identity results are new matrices, while set changes this one in place. The constructor uses
 * the caller's array as its storage, so later writes to that array show up in the matrix. Equality
 * and hashing compare element contents.
 */
package com.mineto.ta.shared.render.world.gltf

/** 3×3 double-precision matrix, stored row-major. */
class Mat3(private val elements: DoubleArray = DoubleArray(9)) {
    init {
        // Any other length would break the row * 3 + col layout that get and set depend on.
        require(elements.size == 9) { "Mat3 requires exactly 9 elements, got ${elements.size}" }
    }

    /**
     * Row-major indexing, so element (1, 2) is stored at 1 * 3 + 2 = 5.
     */
    operator fun get(
        row: Int,
        col: Int,
    ): Double = elements[row * 3 + col]

    operator fun set(
        row: Int,
        col: Int,
        value: Double,
    ) {
        elements[row * 3 + col] = value
    }

    /** Determinant via cofactor expansion. */
    fun determinant(): Double = get(0,0)*(get(1,1)*get(2,2)-get(1,2)*get(2,1)) - get(0,1)*(get(1,0)*get(2,2)-get(1,2)*get(2,0)) + get(0,2)*(get(1,0)*get(2,1)-get(1,1)*get(2,0))

    /** Transposed copy. */
    fun transposed(): Mat3 {
        val out = Mat3()
        for (r in 0 until 3) for (c in 0 until 3) out[c, r] = get(r, c)
        return out
    }

    /** Inverse via adjugate, or null when singular. */
    fun inverse(): Mat3? {
        val det = determinant()
        // Only an exact zero counts as singular, so a nearly singular matrix is still inverted.
        if (det == 0.0) return null
        val inv = 1.0 / det
        val out = Mat3()
        out[0,0] = (get(1,1)*get(2,2) - get(1,2)*get(2,1)) * inv
        // Each entry is a cofactor of the transposed position divided by the determinant: out[0,1]
        // is the cofactor of (1,0), built from rows 0 and 2 and columns 1 and 2.
        out[0,1] = (get(0,2)*get(2,1) - get(0,1)*get(2,2)) * inv
        out[0,2] = (get(0,1)*get(1,2) - get(0,2)*get(1,1)) * inv
        out[1,0] = (get(1,2)*get(2,0) - get(1,0)*get(2,2)) * inv
        out[1,1] = (get(0,0)*get(2,2) - get(0,2)*get(2,0)) * inv
        out[1,2] = (get(0,2)*get(1,0) - get(0,0)*get(1,2)) * inv
        out[2,0] = (get(1,0)*get(2,1) - get(1,1)*get(2,0)) * inv
        out[2,1] = (get(0,1)*get(2,0) - get(0,0)*get(2,1)) * inv
        out[2,2] = (get(0,0)*get(1,1) - get(0,1)*get(1,0)) * inv
        return out
    }

    /** Flattened column-major FloatArray. */
    fun toColumnMajorFloats(): FloatArray = FloatArray(9) { get(it % 3, it / 3).toFloat() }

    /**
     * Returns a copy, so callers cannot change this matrix through the returned array.
     */
    fun toDoubleArray(): DoubleArray = elements.copyOf()

    override fun equals(other: Any?) = other is Mat3 && elements.contentEquals(other.elements)
    override fun hashCode() = elements.contentHashCode()
    override fun toString() =
        (0 until 3).joinToString(",\n", "Mat3(\n", "\n)") { r ->
            "  [" + (0 until 3).joinToString(", ") { c -> get(r, c).toString() } + "]"
        }

    companion object {
        /**
         * Starts from the zero-filled default array and sets the three diagonal entries to 1.
         */
        fun identity(): Mat3 = Mat3().apply { for (i in 0 until 3) this[i, i] = 1.0 }
    }
}
