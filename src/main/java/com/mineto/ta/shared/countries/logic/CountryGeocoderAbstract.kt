/*
 * Base for reverse geocoders. The first instance built loads and parses the binary into a
 * CountrySpatialIndex shared through the companion object. Each instance wraps that index in its
 * own lookup.
 */
package com.mineto.ta.shared.countries.logic

import com.mineto.ta.shared.plan.GeoPoint

/**
 * KMP logic for offline reverse geocoding using a Multi-Polygon binary structure.
 */
abstract class CountryGeocoderAbstract protected constructor(
    loadBinary: () -> ByteArray
) {

    /**
     * This block must stay above the lookup property, because properties are set up in declaration
     * order and lookup reads index.
     */
    init {
        init(loadBinary)
    }

    private companion object {
        @Volatile
        private lateinit var index: CountrySpatialIndex

        private fun init(loadBinary: () -> ByteArray) {
            // Once index is set, later instances ignore their own loadBinary.
            if (::index.isInitialized) return
            val raw = loadBinary()
            val preparedBoundaries = CountryBinaryLoader.parseAndPrepare(raw)
            index = CountrySpatialIndex(preparedBoundaries)
        }
    }

    private val lookup = PreparedCountryLookup(index)

    fun queryCountry(point: GeoPoint): String? = lookup.queryCountry(point)

    fun queryRegion(point: GeoPoint): String? = lookup.queryRegion(point)
}
