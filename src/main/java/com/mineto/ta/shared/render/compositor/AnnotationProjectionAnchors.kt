/*
 * Holds paired longitude and latitude arrays, copying them on the way in and out so no caller can
 * change the stored anchors; both arrays must be the same size.
 */
package com.mineto.ta.shared.render.compositor

/** Immutable, same-order longitude and latitude coordinates. */
class AnnotationProjectionAnchors(
    longitudes: DoubleArray,
    latitudes: DoubleArray,
) {
    /**
     * Copying at construction keeps later writes to the caller's arrays from reaching this object.
     */
    private val longitudeValues: DoubleArray = longitudes.copyOf()
    private val latitudeValues: DoubleArray = latitudes.copyOf()

    init {
        require(longitudeValues.size == latitudeValues.size) {
            "annotation anchor longitude and latitude arrays must have the same size"
        }
    }

    val size: Int
        get() = longitudeValues.size

    fun longitudes(): DoubleArray = longitudeValues.copyOf()

    fun latitudes(): DoubleArray = latitudeValues.copyOf()

    companion object {
        val EMPTY = AnnotationProjectionAnchors(
            longitudes = DoubleArray(0),
            latitudes = DoubleArray(0),
        )
    }
}
