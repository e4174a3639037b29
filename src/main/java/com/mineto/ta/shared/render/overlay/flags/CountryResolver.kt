/*
 * Maps a point to a country code, or null when unresolved.
 */
package com.mineto.ta.shared.render.overlay.flags

import com.mineto.ta.shared.plan.GeoPoint
import com.obtarix.routemap.GeocodeMode

interface CountryResolver {
    fun resolve(point: GeoPoint, geocodeMode: GeocodeMode): String?
}
