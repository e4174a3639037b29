package com.mineto.ta.shared.render.overlay.avatar

/**
 * Row-major 3x3 basis matrix. Equality is **value equality**.
 */
internal class AvatarBasis(
    // Row-major: [m00, m01, m02, m10, ..., m22].
    elements: DoubleArray,
) {
    /**
     * Copied so later writes to the caller's array cannot change this matrix or its hash.
     */
    private val values = elements.copyOf()

    init {
        require(values.size == 9) { "AvatarBasis requires 9 row-major elements" }
    }

    /**
     * Index is row * 3 + column; for example, (1, 2) maps to element 5.
     */
    fun get(
        row: Int,
        column: Int,
    ): Double = values[row * 3 + column]

    fun toDoubleArray(): DoubleArray = values.copyOf()

    override fun equals(other: Any?): Boolean = other is AvatarBasis && values.contentEquals(other.values)

    override fun hashCode(): Int = values.contentHashCode()
}
