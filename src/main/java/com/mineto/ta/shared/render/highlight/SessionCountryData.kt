package com.mineto.ta.shared.render.highlight

import com.mineto.ta.shared.countries.logic.CountryBinaryLoader
import com.mineto.ta.shared.countries.logic.CountrySpatialIndex
import com.mineto.ta.shared.countries.logic.PreparedCountryBoundary
import com.mineto.ta.shared.countries.logic.PreparedCountryLookup
import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.render.overlay.flags.CountryResolver
import com.obtarix.routemap.GeocodeMode

/**
 * The country geometry of one session: [assets] are read and parsed once, on first use, then shared by
 * the flag lookups ([CountryResolver]), the highlight triggers ([HighlightRegionResolver]) and the
 * highlight meshes ([select]).
 */
class SessionCountryData(private val assets: HighlightGeometryAssets) : CountryResolver, HighlightRegionResolver {
    /** Every stored region in file order, e.g. "USCA" for California. */
    val boundaries: List<PreparedCountryBoundary> by lazy { CountryBinaryLoader.parseAndPrepare(assets.bytes()) }

    private val lookup by lazy { PreparedCountryLookup(CountrySpatialIndex(boundaries)) }

    /** The country code ("US") of the point, in either mode: flags are per country. */
    override fun resolve(point: GeoPoint, geocodeMode: GeocodeMode): String? =
        synchronized(lookup) { lookup.queryCountry(point) }

    /** The country ("US") or, in state mode, the region ("US-CA") holding the point. */
    override fun resolveHighlightRegion(point: GeoPoint, geocodeMode: GeocodeMode): String? =
        synchronized(lookup) {
            when (geocodeMode) {
                GeocodeMode.GEOCODE_MODE_STATE -> lookup.queryRegion(point)
                GeocodeMode.GEOCODE_MODE_COUNTRY -> lookup.queryCountry(point)
            }
        }

    /** The boundaries of one selection: a state's own, or every region of a country. */
    internal fun select(selection: HighlightSelection): SelectedHighlightGeometry {
        val normalized = selection.normalized()
        val selected = boundaries.filter { boundary ->
            val code = boundary.isoCode.uppercase()
            when (normalized) {
                is HighlightSelection.Country -> code.take(2) == normalized.value
                is HighlightSelection.State -> code == normalized.value
            }
        }
        return SelectedHighlightGeometry(normalized, selected)
    }
}
