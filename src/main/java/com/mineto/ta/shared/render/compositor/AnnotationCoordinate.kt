/*
 * Longitude and latitude bit patterns, equal by value, used as a map key.
 */
package com.mineto.ta.shared.render.compositor

internal data class AnnotationCoordinate(
    val longitudeBits: Long,
    val latitudeBits: Long,
)
