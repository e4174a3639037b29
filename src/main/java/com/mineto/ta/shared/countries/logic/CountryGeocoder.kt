package com.mineto.ta.shared.countries.logic

/** Offline reverse geocoder over the country geometry that [loadBinary] returns (GEOSCADE bytes). */
class CountryGeocoder(loadBinary: () -> ByteArray) : CountryGeocoderAbstract(loadBinary)
