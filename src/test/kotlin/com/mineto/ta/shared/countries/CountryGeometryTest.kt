/*
 * Tests the binary country geometry loader with hand-built inputs, and the lookups over the
 * bundled geometry. Geoscade writes an 8-byte magic, one version byte, three zero bytes and a
 * little-endian u32 country count. After that header, the chained calls append each country's
 * length-prefixed code, its counts and its rings of lon/lat float pairs. Each malformed input must
 * throw an IllegalArgumentException whose message starts with the given text.
 */
package com.mineto.ta.shared.countries

import com.mineto.ta.shared.countries.logic.CountryBinaryLoader
import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.render.highlight.HighlightSelection
import com.mineto.ta.shared.render.highlight.SessionCountryData
import com.mineto.tada.host.TadaHighlightGeometryAssets
import com.obtarix.routemap.GeocodeMode
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import okio.Path.Companion.toPath
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

class CountryGeometryTest {
    private class Geoscade(magic: String = "GEOSCADE", version: Int = 2, count: Int) {
        val out = ByteArrayOutputStream().apply {
            write(magic.toByteArray()); write(version); write(ByteArray(3))
        }
        /**
         * Initializers run in declaration order, so the count is written only after the header
         * bytes in out.
         */
        init { u32(count) }
        fun u32(v: Int) = apply { out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array()) }
        /**
         * One length byte, then the code's bytes, so "AAXX" writes 5 bytes.
         */
        fun code(s: String) = apply { out.write(s.length); out.write(s.toByteArray()) }
        /**
         * Writes the point count as floats / 2, then each float as 4 little-endian bytes. The
         * square writes 4 points, 36 bytes in all.
         */
        fun ring(vararg lonLat: Float) = apply {
            u32(lonLat.size / 2)
            lonLat.forEach { out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(it).array()) }
        }
        fun bytes(): ByteArray = out.toByteArray()
    }

    private val square = floatArrayOf(0f, 0f, 10f, 0f, 10f, 10f, 0f, 10f)

    @Test
    fun loaderRejectsMalformedInput() {
        // The first u32 after the code is the polygon count, as the polygon-count case shows. The
        // valid input has one polygon with the square ring.
        val valid = Geoscade(count = 1).code("AAXX").u32(1).u32(1).ring(*square).bytes()
        // Seven trailing bytes after the last country are accepted.
        assertEquals("AAXX", CountryBinaryLoader.parseAndPrepare(valid + ByteArray(7)).single().isoCode)
        val failures = mapOf(
            "Invalid magic" to Geoscade(magic = "GEOSCADX", count = 0).bytes(),
            "Unsupported version" to Geoscade(version = 3, count = 0).bytes(),
            "Unexpected end" to valid.copyOf(valid.size - 3),
            "Invalid ISO code" to Geoscade(count = 1).code("AA").u32(1).u32(1).ring(*square).bytes(),
            "Invalid polygon count" to Geoscade(count = 1).code("AAXX").u32(0).bytes(),
            // A two-point ring is skipped (its bytes consumed), leaving the country without polygons.
            "No polygons found" to Geoscade(count = 1).code("AAXX").u32(1).u32(1).ring(0f, 0f, 1f, 1f).bytes(),
        )
        failures.forEach { (message, bytes) ->
            val error = assertThrows<IllegalArgumentException> { CountryBinaryLoader.parseAndPrepare(bytes) }
            assertTrue(error.message!!.startsWith(message), "$message: ${error.message}")
        }
    }

    @Test
    fun bundledGeometryResolvesCountriesRegionsAndHoles() {
        val data = SessionCountryData(TadaHighlightGeometryAssets("assets/bundled".toPath()))
        val country = GeocodeMode.GEOCODE_MODE_COUNTRY
        assertEquals("FR", data.resolve(GeoPoint(2.35, 48.85), country))
        assertEquals("US-CA", data.resolveHighlightRegion(GeoPoint(-118.2, 34.05), GeocodeMode.GEOCODE_MODE_STATE))
        // Longitudes wrap: 241.8 is -118.2.
        assertEquals("US", data.resolveHighlightRegion(GeoPoint(241.8, 34.05), country))
        // San Marino is a hole in Italy and a region of its own.
        assertEquals("SM", data.resolve(GeoPoint(12.46, 43.94), country))
        assertEquals("IT", data.resolve(GeoPoint(12.5, 41.9), country))
        // On the shared FR/ES edge the earlier region in the file wins.
        assertEquals("ES", data.resolve(GeoPoint(0.0, 43.6f.toDouble()), country))
        assertNull(data.resolve(GeoPoint(-30.0, 40.0), country))
        // A country selection matches a lower-case code, and the boundaries carry codes with no
        // hyphen.
        assertEquals(listOf("USCA", "USNV"), data.select(HighlightSelection.Country("us")).boundaries.map { it.isoCode })
        assertEquals(listOf("USNV"), data.select(HighlightSelection.State("US-NV")).boundaries.map { it.isoCode })
    }
}
