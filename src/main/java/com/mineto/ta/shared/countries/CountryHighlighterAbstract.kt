/*
 * Highlights map regions as a point moves and builds a string of flag emoji, one per country
 * reached. setup makes sure two vector sources exist, each with a transparent fill layer.
 * highlightCountryAtPoint geocodes the point as a country or a state and adds any new country code
 * to the flag string. If a config is set, it also creates a CountryLayer styled by
 * resolveVisualConfig. Changing the config or mode only sets pendingReset, and the next highlight
 * call rebuilds all state first. Each call also advances every unfinished CountryLayer by one
 * step.
 */
package com.mineto.ta.shared.countries

import com.mineto.ta.shared.countries.logic.CountryGeocoderAbstract
import com.mineto.ta.shared.countries.logic.iso2ToFlag
import com.mineto.ta.shared.mapbox.FillLayerConfig
import com.mineto.ta.shared.mapbox.LayerProperty
import com.mineto.ta.shared.mapbox.MapFilter
import com.mineto.ta.shared.mapbox.MapStyleAdapter
import com.mineto.ta.shared.plan.GeoPoint
import com.obtarix.routemap.CountryHighlightConfig
import com.obtarix.routemap.CountryHighlightPalletItem
import com.obtarix.routemap.GeocodeMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class CountryHighlighterAbstract(
    private val getStyle: suspend () -> MapStyleAdapter,
) {
    /**
     * setup checks both source ids to decide whether the style already holds them;
     * highlightCountryAtPoint picks one pair by geocode mode.
     */
    private val statesSourceId = "country-source"
    private val statesLayerId = "country-layer"

    private val countriesSourceId = "countries-source"
    private val countriesLayerId = "countries-layer"

    /**
     * highlightSet holds region ids that already have a layer, and flagCountrySet holds country
     * codes already in flagsString. countryLayersMap owns the layers by region id and disposes
     * them on reset or dispose.
     */
    private val highlightSet = HashSet<String>()
    private val flagCountrySet = HashSet<String>()
    private val countryLayersMap = HashMap<String, CountryLayer>()
    private val patternIdByUri = HashMap<String, String>()

    /**
     * Until setup finishes, highlightCountryAtPoint returns before geocoding.
     */
    @Volatile
    private var sourceReady = false
    private var geocodeMode: GeocodeMode = GeocodeMode.GEOCODE_MODE_COUNTRY
    /**
     * The setters are not suspending, so they cannot call reset; the rebuild waits for the next
     * highlightCountryAtPoint call.
     */
    private var pendingReset: Boolean = false
    private var countryHighlightConfig: CountryHighlightConfig? = null

    protected abstract val countryGeocoder: CountryGeocoderAbstract

    /**
     * The newest flag comes first, and each flag is followed by a space.
     */
    private var flagsString = ""

    suspend fun setup() {
        val style = getStyle()

        // When both sources already exist, existing layers are only made transparent and nothing
        // is added. In that branch the pattern cache is kept.
        val hasSchemaLayers = style.sourceExists(statesSourceId) && style.sourceExists(countriesSourceId)
        if (hasSchemaLayers) {
            if (style.layerExists(statesLayerId)) {
                style.setLayerProperty(statesLayerId, LayerProperty.FILL_OPACITY, 0.0)
            }
            if (style.layerExists(countriesLayerId)) {
                style.setLayerProperty(countriesLayerId, LayerProperty.FILL_OPACITY, 0.0)
            }
            sourceReady = true
            return
        }

        // The states layer skips features with an empty iso_a2, and the countries layer keeps only
        // level 0 features.
        if (!style.sourceExists(statesSourceId)) {
            style.addVectorSource(statesSourceId, "https://api.maptiler.com/tiles/019c4940-86f0-7d81-b236-78b5b152e779/tiles.json?key=YOUR_MAPTILER_API_KEY")
            style.addFillLayer(
                FillLayerConfig(
                    layerId = statesLayerId,
                    sourceId = statesSourceId,
                    sourceLayer = "states",
                    fillColor = null,
                    fillOpacity = 0.0,
                    filter = MapFilter.Neq("iso_a2", ""),
                )
            )
        }

        if (!style.sourceExists(countriesSourceId)) {
            style.addVectorSource(countriesSourceId, "https://api.maptiler.com/tiles/countries/tiles.json?key=YOUR_MAPTILER_API_KEY")
            style.addFillLayer(
                FillLayerConfig(
                    layerId = countriesLayerId,
                    sourceId = countriesSourceId,
                    sourceLayer = "administrative",
                    fillColor = null,
                    fillOpacity = 0.0,
                    filter = MapFilter.EqLong("level", 0L),
                )
            )
        }

        // Images cached before the sources were built may no longer be in the style, so pattern
        // lookups start empty.
        patternIdByUri.clear()
        sourceReady = true
    }

    fun setCountryHighlightConfig(config: CountryHighlightConfig?) {
        // Setting an equal config again does not schedule a rebuild.
        if (countryHighlightConfig == config) return
        countryHighlightConfig = config
        pendingReset = true
    }

    fun setGeocodeMode(mode: GeocodeMode) {
        if (geocodeMode == mode) return
        geocodeMode = mode
        pendingReset = true
    }

    /**
     * All state is cleared and layers are disposed before setup runs again, so the rebuilt style
     * has no highlighted regions.
     */
    suspend fun reset() {
        flagsString = ""
        highlightSet.clear()
        flagCountrySet.clear()
        countryLayersMap.values.forEach { it.dispose() }
        countryLayersMap.clear()
        patternIdByUri.clear()
        pendingReset = false
        setup()
    }

    /**
     * Unlike reset, this does not call setup and leaves sourceReady false. Later highlight calls
     * then return the empty flag string until setup runs again.
     */
    fun dispose() {
        flagsString = ""
        highlightSet.clear()
        flagCountrySet.clear()
        countryLayersMap.values.forEach { it.dispose() }
        countryLayersMap.clear()
        patternIdByUri.clear()
        pendingReset = false
        sourceReady = false
    }

    /**
     * Geocoding runs on the Default dispatcher. State mode asks for a region id, and every other
     * mode asks for a country id.
     */
    private suspend fun getAtCenterPoint(point: GeoPoint): String? =
        withContext(Dispatchers.Default) {
            when (geocodeMode) {
                GeocodeMode.GEOCODE_MODE_STATE -> countryGeocoder.queryRegion(point)
                else -> countryGeocoder.queryCountry(point)
            }
        }

    suspend fun highlightCountryAtPoint(stepOnly: Boolean, point: GeoPoint): String {
        // The order matters: the rebuild comes first, then existing layers step, and only then is
        // the point geocoded. A layer created in this call is not stepped until the next call.
        if (pendingReset) {
            reset()
        }
        flashHighlight()
        if (stepOnly) return flagsString
        if (!sourceReady) return flagsString

        val highlightId = getAtCenterPoint(point) ?: return flagsString
        // In state mode the id has the form "US-CA", which gives the flag code "US".
        val flagCountryCode = when (geocodeMode) {
            GeocodeMode.GEOCODE_MODE_STATE -> highlightId.substringBefore("-")
            else -> highlightId
        }

        // A country enters the flag string once, even when several of its states are visited.
        if (flagCountryCode.isNotBlank() && flagCountrySet.add(flagCountryCode)){
            flagsString = iso2ToFlag(flagCountryCode) + " " + flagsString
        }
        // A region that is already highlighted stops here, so each region gets at most one layer.
        if (!highlightSet.add(highlightId)) return flagsString

        // Without a config, flags are still collected but no layer is drawn.
        val config = countryHighlightConfig ?: return flagsString
        val style = getStyle()
        val visual = resolveVisualConfig(config = config, style = style, highlightId = highlightId, countryCode = flagCountryCode)

        val sourceId: String
        val sourceLayer: String
        val layerFilter: MapFilter
        when (geocodeMode) {
            GeocodeMode.GEOCODE_MODE_STATE -> {
                sourceId = statesSourceId
                sourceLayer = "states"
                // A state matches by its full subdivision code. A country matches by its alpha-2
                // code and only at level 0.
                layerFilter = MapFilter.Eq("iso_3166_2", highlightId)
            }
            GeocodeMode.GEOCODE_MODE_COUNTRY -> {
                sourceId = countriesSourceId
                sourceLayer = "administrative"
                layerFilter = MapFilter.All(
                    listOf(
                        MapFilter.Eq("iso_a2", highlightId),
                        MapFilter.EqLong("level", 0L)
                    )
                )
            }
        }

        countryLayersMap[highlightId] = CountryLayer(
            countrySourceId = sourceId,
            regionId = highlightId,
            sourceLayer = sourceLayer,
            filter = layerFilter,
            style = style,
            visual = visual,
            visibilityStyle = config.visibility_style
        )
        return flagsString
    }

    fun showAll() {
        if (countryHighlightConfig == null) return
        countryLayersMap.values.forEach { it.showAll() }
    }

    /**
     * Layers that report isDone are not stepped again.
     */
    private fun flashHighlight() {
        if (countryHighlightConfig == null) return
        countryLayersMap.values.forEach {
            if (!it.isDone) {
                it.step()
            }
        }
    }

    private suspend fun resolveVisualConfig(config: CountryHighlightConfig, style: MapStyleAdapter, highlightId: String, countryCode: String): CountryLayerVisual {

        val item = pickPaletteItem(highlightId = highlightId, config = config)
        val fill = item.fill_color?.toColorString()
        val bitmapUri = item.bitmap_uri?.trim()?.takeIf { it.isNotBlank() }
        // Dotted means zero line thickness plus extrusion and no fill color. In that case a flag
        // image is used even if no bitmap_uri is given.
        val isDotted = (config.line_thickness + config.extrusion == 0.0) && fill == null

        // Without border, extrusion or fill color, the country flag is used as the pattern.
        val flagUri =  if (isDotted) bitmapUri ?: getCountryUrl(countryCode) else bitmapUri
        val imageId = flagUri?.let { resolvePatternImageId(style, flagUri) }
        // A null imageId with a non-null uri means the image could not be added. This is fatal
        // only when there is no fill color to fall back on.
        if (imageId == null && flagUri != null) {
            if (fill == null) {
                throw IllegalStateException("Failed to resolve bitmap pattern '$bitmapUri' and fill_color is not provided")
            }
        }

        // A resolved pattern takes precedence, so the fill color is then dropped.
        val fillColor = if (imageId == null) fill else null
        if (imageId == null && fillColor == null) {
            throw IllegalStateException("No valid fill style for country highlight palette item")
        }

        // Patterned fills are drawn flat. Negative config values are clamped to zero here and
        // below.
        val visualExtrusion = if (imageId != null) 0.0 else config.extrusion.coerceAtLeast(0.0)
        // Opacity comes from the alpha byte of fill_color; for example, 0x80FF0000 gives 128/255 ≈
        // 0.50. Without a fill color the opacity is 0.75.
        val opacity = item.fill_color
            ?.let { ((it shr 24) and 0xFF) / 255.0 }
            ?: 0.75

        return CountryLayerVisual(
            fillColor = fillColor,
            fillPatternImageId = imageId,
            borderColor = item.border_color.toColorString(),
            lineThickness = config.line_thickness.coerceAtLeast(0.0),
            lineEmissiveStrength = config.line_emissive_strength.coerceAtLeast(0.0),
            dashGap = config.dash_gap.coerceAtLeast(0.0),
            extrusionHeight = visualExtrusion,
            fillOpacity = opacity
        )
    }

    private fun getCountryUrl(countryCode: String): String {
        // The country code is lowercased for the image path; for example, "DE" becomes "de".
        val code = countryCode.lowercase()
        return "https://flagcdn.com/256x192/${code}.png"
    }

    private suspend fun resolvePatternImageId(style: MapStyleAdapter, bitmapUri: String): String? {
        val cached = patternIdByUri[bitmapUri]
        // A cached id is reused only while the style still holds that image.
        if (cached != null && style.hasStyleImage(cached)) return cached

        // The mask makes the hash unsigned, so hashCode -1 gives "country-hl-pattern-ffffffff".
        // Equal uris give the same id, so an image already in the style is not added twice.
        val hash = bitmapUri.hashCode().toLong() and 0xFFFF_FFFFL
        val imageId = "country-hl-pattern-${hash.toString(16)}"

        // A failure while adding the image returns null instead of throwing. The uri is cached
        // only on success.
        return runCatching {
            if (!style.hasStyleImage(imageId)) {
                style.addStyleImage(imageId, bitmapUri)
            }
            patternIdByUri[bitmapUri] = imageId
            imageId
        }.getOrNull()
    }

    private fun pickPaletteItem(highlightId: String, config: CountryHighlightConfig): CountryHighlightPalletItem {
        val palette = config.color_pallet
        if (palette.isEmpty()) {
            throw IllegalStateException("CountryHighlightConfig.color_pallet must not be empty")
        }
        // Clearing the sign bit keeps the index non-negative, and the same id always picks the
        // same item. For example, hashCode -1 gives 2147483647, which with 3 items gives index 1.
        val index = (highlightId.hashCode().toLong() and 0x7FFF_FFFFL)
            .rem(palette.size.toLong())
            .toInt()
        return palette[index]
    }

    /**
     * The alpha byte is dropped and the value padded to six hex digits, so 0x80FF0000 gives
     * "#ff0000" and 0xFF0000FF gives "#0000ff".
     */
    private fun Int.toColorString(): String =
        "#${(this and 0xFFFFFF).toString(16).padStart(6, '0')}"
}
