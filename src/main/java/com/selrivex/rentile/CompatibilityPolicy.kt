/*
 * Named output-zoom range identified only by its id, since equality, hash and text all use id.
 * Default is rentile-v1, which spans zooms 0 to 22.
 */
package com.selrivex.rentile

class CompatibilityPolicy private constructor(
    val id: String,
    val minimumOutputZoom: Int,
    val maximumOutputZoom: Int,
) {
    companion object {
        val RentileV1 = CompatibilityPolicy("rentile-v1", 0, 22)
        val Default: CompatibilityPolicy = RentileV1
    }

    override fun equals(other: Any?): Boolean = other is CompatibilityPolicy && id == other.id

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = id
}
