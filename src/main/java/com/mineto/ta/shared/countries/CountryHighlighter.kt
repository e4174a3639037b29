package com.mineto.ta.shared.countries

import com.mineto.ta.shared.countries.logic.CountryGeocoderAbstract
import com.mineto.ta.shared.mapbox.MapStyleAdapter

class CountryHighlighter(
    getStyle: suspend () -> MapStyleAdapter,
) : CountryHighlighterAbstract(getStyle) {

    /**
     * Reading this getter always throws NotImplementedError, so countryGeocoder cannot be used on
     * this target.
     */
    override val countryGeocoder: CountryGeocoderAbstract
        get() = TODO("CountryHighlighter is not implemented for JVM yet")

}

private const val STATES_TILESET_URL =
    "https://api.maptiler.com/tiles/019c4940-86f0-7d81-b236-78b5b152e779/tiles.json?key=YOUR_MAPTILER_KEY"

private const val COUNTRIES_TILESET_URL =
    "https://api.maptiler.com/tiles/countries/tiles.json?key=YOUR_MAPTILER_KEY"
