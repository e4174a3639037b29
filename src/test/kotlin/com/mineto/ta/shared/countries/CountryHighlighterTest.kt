/*
 * Tests CountryHighlighter against RecordingMapStyleAdapter, which keeps the sources, layers and
 * layer properties set on it. A route that visits Paris and then Rome must return growing flag
 * strings and add border and extrusion layers per country. Repeated calls with true must animate
 * the border. Switching to state mode must swap the country layers for state layers.
 */
package com.mineto.ta.shared.countries

import com.mineto.ta.shared.mapbox.FillExtrusionLayerConfig
import com.mineto.ta.shared.mapbox.LayerProperty
import com.mineto.ta.shared.mapbox.LineLayerConfig
import com.mineto.ta.shared.plan.GeoPoint
import com.obtarix.routemap.CountryHighlightConfig
import com.obtarix.routemap.CountryHighlightPalletItem
import com.obtarix.routemap.GeocodeMode
import kotlinx.coroutines.runBlocking
import stubs.mapbox.RecordingMapStyleAdapter
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

class CountryHighlighterTest {
    private val adapter = RecordingMapStyleAdapter()
    /**
     * Every style change goes to the one recording adapter, so the asserts read the resulting
     * style straight from its maps.
     */
    private val highlighter = CountryHighlighter { adapter }

    @Test
    fun routeAcrossCountriesAddsAndAnimatesTheirLayers() = runBlocking {
        highlighter.setCountryHighlightConfig(
            CountryHighlightConfig(
                line_thickness = 2.0,
                extrusion = 5000.0,
                color_pallet = listOf(CountryHighlightPalletItem(fill_color = 0xCC2266AA.toInt(), border_color = 0xFF000000.toInt())),
            ),
        )
        highlighter.setup()
        val paris = GeoPoint(2.35, 48.85)
        val rome = GeoPoint(12.5, 41.9)
        assertEquals("🇫🇷 ", highlighter.highlightCountryAtPoint(false, paris))
        // Each new country's flag is put in front of those already shown.
        assertEquals("🇮🇹 🇫🇷 ", highlighter.highlightCountryAtPoint(false, rome))
        // A second visit adds nothing; the open ocean geocodes to nothing.
        highlighter.highlightCountryAtPoint(false, rome)
        highlighter.highlightCountryAtPoint(false, GeoPoint(-30.0, 40.0))

        assertEquals(setOf("country-source", "countries-source"), adapter.sources.keys)
        // An extruded country is drawn by its extrusion and border layers, not a flat fill.
        for (code in listOf("FR", "IT")) {
            assertTrue("$code-fill" !in adapter.layers)
            assertIs<LineLayerConfig>(adapter.layers["$code-border"])
            assertIs<FillExtrusionLayerConfig>(adapter.layers["$code-extrusion"])
        }
        val before = adapter.properties["FR-border"]?.get(LayerProperty.LINE_OPACITY)
        // Three calls with true change the border's line opacity from its value after setup.
        repeat(3) { highlighter.highlightCountryAtPoint(true, paris) }
        assertTrue(adapter.properties["FR-border"]?.get(LayerProperty.LINE_OPACITY) != before)

        highlighter.setGeocodeMode(GeocodeMode.GEOCODE_MODE_STATE)
        assertEquals("🇺🇸 ", highlighter.highlightCountryAtPoint(false, GeoPoint(-118.2, 34.05)))
        // After the mode switch the California layer exists and France's extrusion is gone.
        assertTrue("US-CA-extrusion" in adapter.layers && "FR-extrusion" !in adapter.layers)
    }
}
