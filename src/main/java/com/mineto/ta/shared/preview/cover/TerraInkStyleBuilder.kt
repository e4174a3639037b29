/*
 * Turns a TerraInkTheme into a MapLibre style JSON string in which every layer but the background
 * reads one vector source; it also converts loose values into kotlinx JsonElements. build appends
 * layers bottom to top, so the order of its put calls sets drawing order. Each line layer gets a
 * geometry-plus-class filter, round caps and joins, and a zoom-interpolated width whose outputs
 * are multiplied by one scale. The class lists and the geometry filter are single JSONArray
 * instances reused by every layer that needs them, and the document is serialized once at the end
 * of build.
 */
package com.mineto.ta.shared.preview.cover

import androidx.compose.ui.graphics.toArgb
import com.obtarix.routemap.TerraInkThemeId
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * Null becomes JsonNull and existing JsonElements pass through unchanged. JSON objects and arrays
 * are converted, booleans and numbers become primitives, and anything else becomes a string
 * primitive of its toString() text; for example, the Char 'x' becomes the string "x".
 */
internal fun Any?.toCoverJsonElement(): JsonElement =
  when (this) {
    null -> JsonNull
    is JsonElement -> this
    is JSONObject -> asJsonElement()
    is JSONArray -> asJsonElement()
    is Boolean -> JsonPrimitive(this)
    is Number -> JsonPrimitive(this)
    else -> JsonPrimitive(toString())
  }

/**
 * Builds a MapLibre style JSON document from a [TerraInkTheme]. Tiles come
 * from the OpenFreeMap vector source (https://tiles.openfreemap.org/planet);
 * paints are assembled from the theme's colors.
 */
object TerraInkStyleBuilder {
    /**
     * Raised to the power 0.8 this gives terraInkLineWidthScale ≈ 2.41, so a width stop of 1.0
     * draws about 2.41 wide by default.
     */
    const val TERRA_INK_OVERZOOM_SCALE: Double = 3.0

    /** Multiplier applied to every scaled line-width stop in [build]. */
    val terraInkLineWidthScale: Double =
        Math.pow(TERRA_INK_OVERZOOM_SCALE, 0.8)

    /**
     * The same class-list instance goes to every layer of its tier; minorHighClasses, for example,
     * feeds an overview, a casing and a fill layer.
     */
    private val majorClasses = jsonArrayOf("motorway")
    private val minorHighClasses = jsonArrayOf("primary", "primary_link", "secondary", "secondary_link", "motorway_link", "trunk", "trunk_link")
    private val minorMidClasses = jsonArrayOf("tertiary", "tertiary_link", "minor")
    private val minorLowClasses = jsonArrayOf("residential", "living_street", "unclassified", "road", "street", "street_limited", "service")
    private val pathClasses = jsonArrayOf("path", "pedestrian", "cycleway", "track")
    /**
     * Used only by railLayer and waterwayLayer respectively.
     */
    private val railClasses = jsonArrayOf("rail", "transit")
    private val waterwayClasses = jsonArrayOf("river", "canal", "stream", "ditch")

    // Shared `geometry-type is LineString|MultiLineString` filter.
    private val lineGeometryFilter = jsonArray(
        "match",
        jsonArray("geometry-type"),
        jsonArray("LineString", "MultiLineString"),
        true,
        false,
    )

    /**
     * Resolves the proto id through terraInkTheme() and builds with the default width scale.
     */
    fun buildForThemeId(themeId: TerraInkThemeId): String =
        build(themeId.terraInkTheme())

    /**
     * Route color is the theme's roadMajorColor converted to an ARGB int via Compose toArgb.
     */
    fun routeColorArgbForThemeId(themeId: TerraInkThemeId): Int =
        themeId.terraInkTheme().roadMajorColor.toArgb()

    /**
     * Build the full style JSON for [theme]. Layer order: background → park →
     * water → waterway → aeroway → building → rail → transportation (overview
     * pass, casing pass, then fill pass).
     */
    fun build(
        theme: TerraInkTheme,
        lineWidthScale: Double = terraInkLineWidthScale,
    ): String {
        // MapLibre paints later layers on top, so each fill pass must come after its casing to sit
        // inside the wider outline.
        val layers = JSONArray()

        // Background and the park and water fills come first, beneath every line layer.
        layers.put(backgroundLayer(theme))
        layers.put(fillLayer("park", "park", theme.mapParks))
        layers.put(fillLayer("water", "water", theme.mapWater))
        layers.put(waterwayLayer(theme, lineWidthScale))
        layers.put(aerowayLayer(theme))
        layers.put(buildingLayer(theme))
        layers.put(railLayer(theme, lineWidthScale))

        // Faint overview road layers: present from low zoom, fading out by
        // z12 and hidden from z13.5, under the casing and fill passes below.
        layers.put(roadLineLayer(
            id = "road-minor-overview-high", classes = minorHighClasses,
            color = theme.roadMinorHigh,
            widthStops = doubleArrayOf(0.0, 0.1, 4.0, 0.18, 8.0, 0.3, 11.0, 0.46),
            lineWidthScale = lineWidthScale,
            opacityStops = doubleArrayOf(0.0, 0.66, 8.0, 0.76, 12.0, 0.0),
            minZoom = 0.0, maxZoom = 13.5,
        ))
        // For the high tier above, opacity at z10 falls halfway from 0.76 at z8 to 0 at z12,
        // giving 0.38. This mid tier and the low tier repeat that pattern with lower widths and
        // opacities.
        layers.put(roadLineLayer(
            id = "road-minor-overview-mid", classes = minorMidClasses,
            color = theme.roadMinorMid,
            widthStops = doubleArrayOf(0.0, 0.08, 4.0, 0.14, 8.0, 0.24, 11.0, 0.36),
            lineWidthScale = lineWidthScale,
            opacityStops = doubleArrayOf(0.0, 0.46, 8.0, 0.56, 12.0, 0.0),
            minZoom = 0.0, maxZoom = 13.5,
        ))
        layers.put(roadLineLayer(
            id = "road-minor-overview-low", classes = minorLowClasses,
            color = theme.roadMinorLow,
            widthStops = doubleArrayOf(0.0, 0.06, 4.0, 0.1, 8.0, 0.18, 11.0, 0.3),
            lineWidthScale = lineWidthScale,
            opacityStops = doubleArrayOf(0.0, 0.26, 8.0, 0.34, 12.0, 0.0),
            minZoom = 0.0, maxZoom = 13.5,
        ))
        // minzoom is 4 but the first stop is z5, so between z4 and z5 the interpolation holds the
        // z5 width and opacity.
        layers.put(roadLineLayer(
            id = "road-path-overview", classes = pathClasses,
            color = theme.roadPath,
            widthStops = doubleArrayOf(5.0, 0.06, 8.0, 0.1, 11.0, 0.2),
            lineWidthScale = lineWidthScale,
            opacityStops = doubleArrayOf(5.0, 0.45, 9.0, 0.58, 12.0, 0.0),
            minZoom = 4.0, maxZoom = 13.5,
        ))

        // The casing pass draws roadOutline wider than the matching fill so an edge shows around
        // each road. At z14 the major casing is 2.83 against a fill of 2.05, leaving 0.39 per side
        // before scaling. Major roads use a fixed opacity rather than stops.
        layers.put(roadLineLayer(
            id = "road-major-casing", classes = majorClasses,
            color = theme.roadOutline,
            widthStops = doubleArrayOf(0.0, 0.5, 3.0, 0.72, 9.0, 1.52, 14.0, 2.83, 18.0, 4.55),
            lineWidthScale = lineWidthScale,
            opacity = 0.95,
        ))
        layers.put(roadLineLayer(
            id = "road-minor-high-casing", classes = minorHighClasses,
            color = theme.roadOutline,
            widthStops = doubleArrayOf(6.0, 0.67, 10.0, 1.16, 14.0, 2.15, 18.0, 3.92),
            lineWidthScale = lineWidthScale,
            minZoom = 6.0,
            opacityStops = doubleArrayOf(6.0, 0.72, 12.0, 0.85, 18.0, 0.92),
        ))
        layers.put(roadLineLayer(
            id = "road-minor-mid-casing", classes = minorMidClasses,
            color = theme.roadOutline,
            widthStops = doubleArrayOf(6.0, 0.39, 10.0, 0.71, 14.0, 1.38, 18.0, 2.7),
            lineWidthScale = lineWidthScale,
            minZoom = 6.0,
            opacityStops = doubleArrayOf(6.0, 0.42, 12.0, 0.56, 18.0, 0.66),
        ))
        layers.put(roadLineLayer(
            id = "road-path-casing", classes = pathClasses,
            color = theme.roadOutline,
            widthStops = doubleArrayOf(8.0, 0.32, 12.0, 0.67, 16.0, 1.36, 18.0, 2.08),
            lineWidthScale = lineWidthScale,
            minZoom = 8.0,
            opacityStops = doubleArrayOf(8.0, 0.62, 12.0, 0.72, 18.0, 0.85),
        ))

        // Fill pass. With neither opacity nor opacityStops passed, no line-opacity key is written
        // and the style default applies.
        layers.put(roadLineLayer(
            id = "road-major", classes = majorClasses,
            color = theme.roadMajor,
            widthStops = doubleArrayOf(0.0, 0.36, 3.0, 0.52, 9.0, 1.1, 14.0, 2.05, 18.0, 3.3),
            lineWidthScale = lineWidthScale,
        ))
        // minzoom 5 is below the first stop at z6, so from z5 to z6 the layer draws with the z6
        // width and opacity.
        layers.put(roadLineLayer(
            id = "road-minor-high", classes = minorHighClasses,
            color = theme.roadMinorHigh,
            widthStops = doubleArrayOf(6.0, 0.46, 10.0, 0.8, 14.0, 1.48, 18.0, 2.7),
            lineWidthScale = lineWidthScale,
            minZoom = 5.0,
            opacityStops = doubleArrayOf(6.0, 0.84, 10.0, 0.92, 18.0, 1.0),
        ))
        layers.put(roadLineLayer(
            id = "road-minor-mid", classes = minorMidClasses,
            color = theme.roadMinorMid,
            widthStops = doubleArrayOf(6.0, 0.34, 10.0, 0.62, 14.0, 1.2, 18.0, 2.35),
            lineWidthScale = lineWidthScale,
            minZoom = 5.0,
            opacityStops = doubleArrayOf(6.0, 0.62, 10.0, 0.74, 18.0, 0.86),
        ))
        // This tier has no casing layer, so low roads draw as a plain line.
        layers.put(roadLineLayer(
            id = "road-minor-low", classes = minorLowClasses,
            color = theme.roadMinorLow,
            widthStops = doubleArrayOf(6.0, 0.24, 10.0, 0.44, 14.0, 0.84, 18.0, 1.65),
            lineWidthScale = lineWidthScale,
            minZoom = 4.0,
            opacityStops = doubleArrayOf(6.0, 0.34, 10.0, 0.46, 18.0, 0.58),
        ))
        layers.put(roadLineLayer(
            id = "road-path", classes = pathClasses,
            color = theme.roadPath,
            widthStops = doubleArrayOf(8.0, 0.2, 12.0, 0.42, 16.0, 0.85, 18.0, 1.3),
            lineWidthScale = lineWidthScale,
            minZoom = 6.0,
            opacityStops = doubleArrayOf(8.0, 0.7, 12.0, 0.82, 18.0, 0.95),
        ))

        // Version 8 root with one vector source named openfreemap, the name every non-background
        // layer refers to.
        val root = JSONObject()
        root.put("version", 8)
        root.put("sources", JSONObject().put("openfreemap", JSONObject()
            .put("type", "vector")
            .put("url", "https://tiles.openfreemap.org/planet")))
        root.put("layers", layers)
        return root.toString()
    }

    /**
     * Has no source and paints the whole canvas in mapLand.
     */
    private fun backgroundLayer(theme: TerraInkTheme): JSONObject = JSONObject().apply {
        put("id", "background")
        put("type", "background")
        put("paint", JSONObject().put("background-color", theme.mapLand))
    }

    /**
     * No filter, so every feature of the source layer gets the one color.
     */
    private fun fillLayer(id: String, sourceLayer: String, color: String): JSONObject = JSONObject().apply {
        put("id", id)
        put("source", "openfreemap")
        put("source-layer", sourceLayer)
        put("type", "fill")
        put("paint", JSONObject().put("fill-color", color))
    }

    /**
     * Matches only waterwayClasses; at the default scale the z12 stop of 0.8 becomes about 1.93.
     */
    private fun waterwayLayer(theme: TerraInkTheme, lineWidthScale: Double): JSONObject = JSONObject().apply {
        put("id", "waterway")
        put("source", "openfreemap")
        put("source-layer", "waterway")
        put("type", "line")
        put("filter", lineFilterWithClasses(waterwayClasses))
        put("paint", JSONObject().apply {
            put("line-color", theme.mapWaterway)
            put("line-width", scaledZoomInterp(
                lineWidthScale,
                0.0 to 0.2, 6.0 to 0.34, 12.0 to 0.8, 18.0 to 2.4,
            ))
        })
        put("layout", roundCapJoin())
    }

    /**
     * Keeps only polygon geometries; opacity is fixed and no width scale applies.
     */
    private fun aerowayLayer(theme: TerraInkTheme): JSONObject = JSONObject().apply {
        put("id", "aeroway")
        put("source", "openfreemap")
        put("source-layer", "aeroway")
        put("type", "fill")
        put("filter", jsonArray(
            "match",
            jsonArray("geometry-type"),
            jsonArray("MultiPolygon", "Polygon"),
            true,
            false,
        ))
        put("paint", JSONObject().apply {
            put("fill-color", theme.mapAeroway)
            put("fill-opacity", 0.85)
        })
    }

    /**
     * Buildings appear from z8, unfiltered, with fixed opacity.
     */
    private fun buildingLayer(theme: TerraInkTheme): JSONObject = JSONObject().apply {
        put("id", "building")
        put("source", "openfreemap")
        put("source-layer", "building")
        put("type", "fill")
        put("minzoom", 8)
        put("paint", JSONObject().apply {
            put("fill-color", theme.mapBuildings)
            put("fill-opacity", 0.84)
        })
    }

    /**
     * Reads the same transportation layer as the roads but matches only rail and transit, which no
     * road class list contains. Opacity passes scale 1.0 so its stops stay as written. MapLibre
     * measures dasharray in line widths, so dashes grow with the scaled width.
     */
    private fun railLayer(theme: TerraInkTheme, lineWidthScale: Double): JSONObject = JSONObject().apply {
        put("id", "rail")
        put("source", "openfreemap")
        put("source-layer", "transportation")
        put("type", "line")
        put("filter", lineFilterWithClasses(railClasses))
        put("paint", JSONObject().apply {
            put("line-color", theme.mapRail)
            put("line-width", scaledZoomInterp(
                lineWidthScale,
                3.0 to 0.4, 6.0 to 0.7, 10.0 to 1.0, 18.0 to 1.5,
            ))
            put("line-opacity", scaledZoomInterp(
                1.0,
                0.0 to 0.56, 12.0 to 0.62, 18.0 to 0.72,
            ))
            put("line-dasharray", jsonArray(2, 1.6))
        })
        put("layout", roundCapJoin())
    }

    /**
     * minzoom and maxzoom are written only when given, and widths are always scaled. opacityStops
     * win over a fixed opacity when both are passed; with neither, no line-opacity key is set.
     */
    private fun roadLineLayer(
        id: String,
        classes: JSONArray,
        color: String,
        widthStops: DoubleArray,
        lineWidthScale: Double,
        opacity: Double? = null,
        opacityStops: DoubleArray? = null,
        minZoom: Double? = null,
        maxZoom: Double? = null,
    ): JSONObject = JSONObject().apply {
        put("id", id)
        put("source", "openfreemap")
        put("source-layer", "transportation")
        put("type", "line")
        minZoom?.let { put("minzoom", it) }
        maxZoom?.let { put("maxzoom", it) }
        put("filter", lineFilterWithClasses(classes))
        put("paint", JSONObject().apply {
            put("line-color", color)
            put("line-width", scaledZoomInterp(lineWidthScale, widthStops))
            if (opacityStops != null) {
                put("line-opacity", scaledZoomInterp(1.0, opacityStops))
            } else if (opacity != null) {
                put("line-opacity", opacity)
            }
        })
        put("layout", roundCapJoin())
    }

    /**
     * Base `all/[geometry-type == LineString|MultiLineString]/[get class
     * in classes]` filter, shared by every line layer above.
     */
    private fun lineFilterWithClasses(classes: JSONArray): JSONArray = jsonArray(
        "all",
        lineGeometryFilter,
        jsonArray(
            "match",
            jsonArray("get", "class"),
            classes,
            true,
            false,
        ),
    )

    /**
     * Varargs wrapper over [scaledZoomInterp] so call sites read as
     * `scaledZoomInterp(scale, 0.0 to 0.2, 6.0 to 0.34)` instead of a raw
     * flat DoubleArray.
     */
    private fun scaledZoomInterp(scale: Double, vararg pairs: Pair<Double, Double>): JSONArray {
        // Flattens pairs in zoom, value order, so (0.0 to 0.2, 6.0 to 0.34) becomes [0.0, 0.2,
        // 6.0, 0.34]. The length is always even, so the require below passes.
        val flat = DoubleArray(pairs.size * 2)
        pairs.forEachIndexed { i, (zoom, value) ->
            flat[i * 2] = zoom
            flat[i * 2 + 1] = value
        }
        return scaledZoomInterp(scale, flat)
    }

    /**
     * Build an `["interpolate", ["linear"], ["zoom"], ...stops]` expression
     * where each stop's output value is multiplied by [scale].
     */
    private fun scaledZoomInterp(scale: Double, stops: DoubleArray): JSONArray {
        // An odd length throws IllegalArgumentException, since the last zoom would have no value.
        require(stops.size % 2 == 0) { "stops must come in (zoom, value) pairs" }
        val arr = JSONArray()
        arr.put("interpolate")
        arr.put(JSONArray().put("linear"))
        arr.put(JSONArray().put("zoom"))
        // Only outputs are scaled, never zooms, so [6.0, 0.46] with scale 2.0 emits 6.0 then 0.92.
        // Zooms pass through unchecked, so callers must list them in the ascending order MapLibre
        // requires.
        var i = 0
        while (i < stops.size) {
            arr.put(stops[i])
            arr.put(stops[i + 1] * scale)
            i += 2
        }
        return arr
    }

    /**
     * A new object on each call, so no two layers share a layout instance.
     */
    private fun roundCapJoin(): JSONObject = JSONObject().apply {
        put("line-cap", "round")
        put("line-join", "round")
    }

    /**
     * String-only variant, used for the class lists.
     */
    private fun jsonArrayOf(vararg items: String): JSONArray {
        val arr = JSONArray()
        items.forEach { arr.put(it) }
        return arr
    }

    /** Build a [JSONArray] from a flat varargs of JSON-compatible values
     * (String, Int, Double, Boolean, JSONArray, JSONObject). */
    private fun jsonArray(vararg items: Any): JSONArray {
        val arr = JSONArray()
        // Nested JSONArray items stay nested, which is how lineGeometryFilter and the class match
        // sit inside the "all" expression.
        for (item in items) {
            arr.put(item)
        }
        return arr
    }
}
