/*
 * Holds one trail position as world coordinates, geographic coordinates and a heading in degrees.
 */
package com.mineto.ta.shared.render.world.vehicle

data class TrailPlacement(
    val worldX: Double,
    val worldY: Double,
    /** Heading in degrees. */
    val headingDeg: Double,
    val longitude: Double,
    val latitude: Double,
)
