/*
 * Sets a route point's place label and country code through copy, passing null arguments through
 * as null.
 */
package com.mineto.ta.shared.preview.ports

import com.obtarix.routemap.RoutePoint

fun RoutePoint.withResolvedPlaceLabel(
    placeLabel: String?,
    countryCode: String?,
): RoutePoint {
    return copy(
        place_label = placeLabel,
        country_code = countryCode,
    )
}
