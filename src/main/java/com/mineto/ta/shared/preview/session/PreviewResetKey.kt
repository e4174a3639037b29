/*
 * Key whose data-class equality also compares the route geometry list element by element.
 */
package com.mineto.ta.shared.preview.session

data class PreviewResetKey(
    val videoDuration: Int,
    val projection: String,
    val routeGeometry: List<PreviewRouteGeometryKey>,
)
