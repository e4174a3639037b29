/*
 * Gives the country highlighter a country geocoder, passing the map style supplier through
 * unchanged to the base class.
 */
package com.mineto.ta.shared.countries

import com.mineto.ta.shared.countries.logic.CountryGeocoder
import com.mineto.ta.shared.countries.logic.CountryGeocoderAbstract
import com.mineto.ta.shared.mapbox.MapStyleAdapter
import java.io.File

class CountryHighlighter(
    getStyle: suspend () -> MapStyleAdapter,
) : CountryHighlighterAbstract(getStyle) {

    /**
     * Reads the bundled countries.geoscade once, from TADA_BUNDLED_ASSETS_DIR or ./assets/bundled.
     */
    override val countryGeocoder: CountryGeocoderAbstract by lazy {
        CountryGeocoder {
            // A blank variable counts as unset, and the fallback is a relative path that resolves
            // against the process working directory.
            val root = System.getenv("TADA_BUNDLED_ASSETS_DIR")?.takeIf { it.isNotBlank() } ?: "assets/bundled"
            // readBytes throws if the file is missing or unreadable.
            File(root, "countries.geoscade").readBytes()
        }
    }

}

private const val STATES_TILESET_URL =
    "https://api.maptiler.com/tiles/019c4940-86f0-7d81-b236-78b5b152e779/tiles.json?key=YOUR_MAPTILER_KEY"

private const val COUNTRIES_TILESET_URL =
    "https://api.maptiler.com/tiles/countries/tiles.json?key=YOUR_MAPTILER_KEY"
