/*
 * Resolves each route point to a country and keeps the distinct codes in the order they were first
 * seen.
 */
@file:JvmName("CountryResolverKt")

package com.mineto.ta.shared.render.overlay.flags

import com.mineto.ta.shared.plan.GeoPoint
import com.obtarix.routemap.GeocodeMode

internal fun orderedCountryCodes(
    points: List<GeoPoint>,
    geocodeMode: GeocodeMode,
    resolver: CountryResolver,
    cancellationCheck: () -> Unit,
): List<String> {
    // A LinkedHashSet drops repeats but keeps insertion order, so points in A, B, A yield A, B.
    val codes = LinkedHashSet<String>()
    for (point in points) {
        cancellationCheck()
        val code = resolver.resolve(point, geocodeMode)
        if (code != null) codes.add(code)
    }
    return codes.toList()
}
