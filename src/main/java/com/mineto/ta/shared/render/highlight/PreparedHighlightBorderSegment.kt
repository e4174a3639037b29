/*
 * Holds one highlight border segment from A to B, together with the points before A and after B
 * and per-endpoint Mercator and globe arc values. Its lon/lat box and globe bounds are derived
 * once, when the segment is constructed.
 */
package com.mineto.ta.shared.render.highlight

data class PreparedHighlightBorderSegment(
    val longitudeBeforeA: Double,
    val latitudeBeforeA: Double,
    val longitudeA: Double,
    val latitudeA: Double,
    val longitudeB: Double,
    val latitudeB: Double,
    val longitudeAfterB: Double,
    val latitudeAfterB: Double,
    val mercatorArcAtZoomZeroA: Double,
    val mercatorArcAtZoomZeroB: Double,
    val globeArcRadiansA: Double,
    val globeArcRadiansB: Double,
) {
    /**
     * Only endpoints A and B form this box. The before and after points are left out.
     */
    val bounds = HighlightBounds(
        west = minOf(longitudeA, longitudeB),
        south = minOf(latitudeA, latitudeB),
        east = maxOf(longitudeA, longitudeB),
        north = maxOf(latitudeA, latitudeB),
    )
    /**
     * This is declared after bounds, so it reads the already initialized box.
     */
    val globeBounds = PreparedHighlightGlobeBounds(bounds)
}
