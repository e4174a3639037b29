/*
 * Tests the Google Maps link helpers. The two validate functions accept a link or throw
 * IllegalArgumentException. extractAddressFromExpandedUrl returns one coordinate pair per stop of
 * a directions link, and calls the geocoder only for stops that are given by name in query
 * parameters.
 */
package com.mineto.ta.shared

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class GoogleMapUrlProcessorTest {
    /**
     * Throws if it is ever called, so any test that passes it also proves that no stop was
     * geocoded.
     */
    private val noGeocoder: (String) -> Pair<Double, Double> = { error("no geocoding expected for $it") }

    @Test
    fun `a dir path gives its literal and encoded stops in order`() {
        // A literal "lat,lng" stop, then a named stop whose pair is encoded in the data part
        // (taken in the URL's !1d/!2d order).
        val url = "https://www.google.com/maps/dir/48.8566,2.3522/London/@50.1234567,1.1234567,6z/" +
            "data=!3m1!4b1!4m9!4m8!1m0!1m5!1m1!1s0x0:0x0!2m2!1d-0.1275862!2d51.5072178"
        validateExpandedUrl(url)
        // The literal stop is kept as written. The named stop London gets its pair from the
        // encoded data part, not from the @ map center, and it is returned in the URL's order,
        // -0.1275862 first.
        assertEquals(listOf(48.8566 to 2.3522, -0.1275862 to 51.5072178), extractAddressFromExpandedUrl(url, noGeocoder))

        // A path with one stop is not a route.
        assertFailsWith<IllegalArgumentException> {
            extractAddressFromExpandedUrl("https://www.google.com/maps/dir/48.8566,2.3522/data=!4m2", noGeocoder)
        }
    }

    @Test
    fun `saddr and daddr stops go through the geocoder, daddr split on to`() {
        val places = mapOf("Gare de Lyon, Paris" to (48.84 to 2.37), "Lyon" to (45.76 to 4.83), "Marseille" to (43.3 to 5.37))
        val asked = mutableListOf<String>()
        // saddr is URL-encoded: + for a space and %2C for a comma. daddr holds two stops joined by
        // "to:".
        val url = "https://maps.google.com/maps?saddr=Gare+de+Lyon%2C+Paris&daddr=Lyon+to:Marseille&hl=en"
        val coords = extractAddressFromExpandedUrl(url) { asked += it; places.getValue(it) }
        // The geocoder is asked once per stop, in order: the decoded origin first, then each
        // destination.
        assertEquals(listOf("Gare de Lyon, Paris", "Lyon", "Marseille"), asked)
        assertEquals(places.values.toList(), coords)
    }

    @Test
    fun `place links and non-Google urls are rejected`() {
        validateShortUrl("https://maps.app.goo.gl/AbCdEf123")
        assertFailsWith<IllegalArgumentException> { validateExpandedUrl("https://www.google.com/maps/place/Eiffel+Tower/@48.85,2.29,17z") }
        assertFailsWith<IllegalArgumentException> { validateShortUrl("https://example.com/maps/dir/a/b") }
        // Text around a link makes it fail, so the whole string must be the link.
        assertFailsWith<IllegalArgumentException> { validateShortUrl("see https://maps.app.goo.gl/AbCdEf123") }
        // A non-Google host is refused even though its path holds two valid literal stops.
        assertFailsWith<IllegalArgumentException> { extractAddressFromExpandedUrl("https://example.com/maps/dir/1.0,2.0/3.0,4.0/data=x", noGeocoder) }
    }
}
