/*
 * Per-point route data, compared field by field inside PreviewResetKey equality.
 */
package com.mineto.ta.shared.preview.session

data class PreviewRouteGeometryKey(
    val latitude: Double,
    val longitude: Double,
    val isDestination: Boolean,
    val isRealRoute: Boolean,
    val realDistance: Double,
)
