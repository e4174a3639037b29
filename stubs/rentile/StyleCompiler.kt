// Stand-in for the Rentile engine's style compiler (the engine is not part of this project). It
// compiles plainly: background, fill, line and raster layers with literal, zoom-stop and
// zoom-step/interpolate values and the common filter forms; place-label symbol layers leave as
// descriptors; the terrain block names the raster-dem source.
package com.selrivex.rentile.internal.style

import com.mineto.ta.shared.render.assets.StyleResolutionError
import com.mineto.ta.shared.render.assets.resolveStyleGroundRadiance
import com.selrivex.rentile.GroundRadianceDescriptor
import com.selrivex.rentile.LabelLayerDescriptor
import com.selrivex.rentile.PreparedStyle
import com.selrivex.rentile.ResourceClass
import com.selrivex.rentile.StylePreparationException
import com.selrivex.rentile.TerrainDemEncoding
import com.selrivex.rentile.TerrainSourceDescriptor
import com.selrivex.rentile.internal.metadata.ResolvedTileJson
import com.selrivex.rentile.internal.resolveUrl
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import okio.ByteString.Companion.toByteString

/** What a property or filter is evaluated against: the tile's zoom and one feature. */
internal class StyleEvaluationContext(
    val zoom: Double,
    val properties: Map<String, Any?> = emptyMap(),
    val geometryType: String = "",
)

/** An evaluated paint value: an ARGB colour, a number, or nothing. */
internal class StyleValue(val color: Int? = null, val number: Double? = null)

/** Inline GeoJSON data of a source. */
internal class CompiledGeoJsonData(val data: JsonObject)

internal sealed interface DrawLayer {
    val layerOrder: Int
    val minZoom: Double
    val maxZoom: Double

    fun isActiveAt(z: Int): Boolean = z >= minZoom && z < maxZoom
}

internal class BackgroundDrawLayer(
    override val layerOrder: Int, override val minZoom: Double, override val maxZoom: Double,
    val color: CompiledStyleProperty, val opacity: CompiledStyleProperty,
) : DrawLayer

internal class FillDrawLayer(
    override val layerOrder: Int, override val minZoom: Double, override val maxZoom: Double,
    val source: CompiledTileSource, val sourceLayer: String, val filter: CompiledStyleFilter,
    val color: CompiledStyleProperty, val opacity: CompiledStyleProperty,
) : DrawLayer

internal class LineDrawLayer(
    override val layerOrder: Int, override val minZoom: Double, override val maxZoom: Double,
    val source: CompiledTileSource, val sourceLayer: String, val filter: CompiledStyleFilter,
    val color: CompiledStyleProperty, val width: CompiledStyleProperty, val opacity: CompiledStyleProperty,
) : DrawLayer

internal class RasterDrawLayer(
    override val layerOrder: Int, override val minZoom: Double, override val maxZoom: Double,
    val source: CompiledTileSource, val opacity: CompiledStyleProperty,
) : DrawLayer

/** An icon layer; the stand-in compiles none, and draws no icons. */
internal class IconDrawLayer(
    override val layerOrder: Int, override val minZoom: Double, override val maxZoom: Double,
    val source: CompiledTileSource,
) : DrawLayer

internal class CompiledPreparedStyle(
    override val digest: String,
    val drawLayers: List<DrawLayer>,
    val labelLayers: List<LabelLayerDescriptor>,
    val labelSources: Map<String, CompiledTileSource>,
    val terrain: TerrainSourceDescriptor?,
    val terrainSource: CompiledTileSource?,
    val groundRadiance: GroundRadianceDescriptor?,
) : PreparedStyle

private fun JsonElement?.str(): String? = (this as? JsonPrimitive)?.takeIf { it !is JsonNull && it.isString }?.content
private fun JsonElement?.num(): Double? = (this as? JsonPrimitive)?.takeIf { it !is JsonNull }?.doubleOrNull

/** Compiles style JSON; TileJSON of `url` sources is fetched through [tileJson]. */
internal suspend fun compileStyle(
    bytes: ByteArray,
    baseUri: String?,
    maximumZoom: Int,
    tileJson: suspend (String) -> ResolvedTileJson,
): CompiledPreparedStyle {
    val style = try {
        Json.parseToJsonElement(bytes.decodeToString()).jsonObject
    } catch (failure: Exception) {
        throw StylePreparationException("Style is not a JSON object", cause = failure)
    }
    val sourcesJson = style["sources"] as? JsonObject ?: JsonObject(emptyMap())
    val sources = LinkedHashMap<String, CompiledTileSource>()
    for ((id, element) in sourcesJson) {
        val source = element as? JsonObject ?: continue
        val resourceClass = when (source["type"].str()) {
            "vector" -> ResourceClass.VECTOR_TILE
            "raster" -> ResourceClass.RASTER_TILE
            "raster-dem" -> ResourceClass.RASTER_DEM_TILE
            else -> continue
        }
        val inline = (source["tiles"] as? JsonArray)?.mapNotNull { it.str() }?.map { resolveUrl(baseUri, it) }
        val resolved = if (inline.isNullOrEmpty()) {
            val url = source["url"].str() ?: continue
            tileJson(resolveUrl(baseUri, url))
        } else {
            null
        }
        val tiles = inline?.takeIf { it.isNotEmpty() } ?: resolved?.tiles.orEmpty()
        if (tiles.isEmpty()) continue
        val bounds = (source["bounds"] as? JsonArray)?.mapNotNull { it.num() }?.takeIf { it.size == 4 }
        sources[id] = CompiledTileSource(
            id = id,
            resourceClass = resourceClass,
            tiles = tiles,
            minZoom = source["minzoom"].num()?.toInt() ?: resolved?.minZoom ?: 0,
            maxZoom = source["maxzoom"].num()?.toInt() ?: resolved?.maxZoom ?: if (resourceClass == ResourceClass.VECTOR_TILE) 14 else 22,
            tileSizePx = source["tileSize"].num()?.toInt() ?: 512,
            bounds = bounds?.let { SourceBounds(it[0], it[1], it[2], it[3]) } ?: resolved?.bounds,
            scheme = source["scheme"].str() ?: resolved?.scheme ?: "xyz",
            encoding = if (source["encoding"].str() == "terrarium") TerrainDemEncoding.TERRARIUM else TerrainDemEncoding.MAPBOX,
        )
    }
    val drawLayers = mutableListOf<DrawLayer>()
    val labelLayers = mutableListOf<LabelLayerDescriptor>()
    (style["layers"] as? JsonArray).orEmpty().forEachIndexed { order, element ->
        val layer = element as? JsonObject ?: return@forEachIndexed
        val layout = layer["layout"] as? JsonObject ?: JsonObject(emptyMap())
        val paint = layer["paint"] as? JsonObject ?: JsonObject(emptyMap())
        if (layout["visibility"].str() == "none") return@forEachIndexed
        val minZoom = layer["minzoom"].num() ?: 0.0
        val maxZoom = minOf(layer["maxzoom"].num() ?: 24.0, maximumZoom + 1.0)
        val source = layer["source"].str()?.let { sources[it] }
        val sourceLayer = layer["source-layer"].str()
        val filter = compileFilter(layer["filter"])
        val opacityKey = "${layer["type"].str()}-opacity"
        val opacity = compileProperty(paint[opacityKey], StyleValue(number = 1.0))
        when (layer["type"].str()) {
            "background" -> drawLayers += BackgroundDrawLayer(
                order, minZoom, maxZoom, compileProperty(paint["background-color"], StyleValue(color = BLACK)), opacity,
            )
            "fill" -> if (source != null && sourceLayer != null) drawLayers += FillDrawLayer(
                order, minZoom, maxZoom, source, sourceLayer, filter,
                compileProperty(paint["fill-color"], StyleValue(color = BLACK)), opacity,
            )
            "line" -> if (source != null && sourceLayer != null) drawLayers += LineDrawLayer(
                order, minZoom, maxZoom, source, sourceLayer, filter,
                compileProperty(paint["line-color"], StyleValue(color = BLACK)),
                compileProperty(paint["line-width"], StyleValue(number = 1.0)), opacity,
            )
            "raster" -> if (source != null) drawLayers += RasterDrawLayer(order, minZoom, maxZoom, source, opacity)
            "symbol" -> if (source != null && sourceLayer != null && sourceLayer in PLACE_NAME_SOURCE_LAYERS && layout["text-field"] != null) {
                labelLayers += LabelLayerDescriptor(layer["id"].str().orEmpty(), source.id, sourceLayer, layer.toString(), source.maxZoom)
            }
        }
    }
    val terrainSource = (style["terrain"] as? JsonObject)?.get("source").str()?.let { sources[it] }
        ?.takeIf { it.resourceClass == ResourceClass.RASTER_DEM_TILE }
    return CompiledPreparedStyle(
        digest = bytes.toByteString().sha256().hex(),
        drawLayers = drawLayers,
        labelLayers = labelLayers,
        labelSources = labelLayers.associate { it.sourceId to sources.getValue(it.sourceId) },
        terrain = terrainSource?.let {
            TerrainSourceDescriptor(it.id, checkNotNull(it.encoding), it.minZoom, it.maxZoom, it.tileSizePx)
        },
        terrainSource = terrainSource,
        groundRadiance = groundRadianceOf(style),
    )
}

private const val BLACK = 0xFF000000.toInt()

/** The ground light of the style's `lights`, as the preflight computes it; null without lights. */
private fun groundRadianceOf(style: JsonObject): GroundRadianceDescriptor? = try {
    resolveStyleGroundRadiance(style)?.let { GroundRadianceDescriptor(it.red, it.green, it.blue) }
} catch (failure: StyleResolutionError) {
    throw StylePreparationException(failure.message ?: "style light resolution failed", cause = failure)
}

/** Literal, `{stops}` or `interpolate`/`step` over zoom; the nearest stop at or below wins. */
private fun compileProperty(value: JsonElement?, default: StyleValue): CompiledStyleProperty {
    fun literal(element: JsonElement?): StyleValue? = when {
        element.num() != null -> StyleValue(number = element.num())
        element.str() != null -> parseColor(element.str()!!)?.let { StyleValue(color = it) }
        else -> null
    }
    literal(value)?.let { constant -> return CompiledStyleProperty { constant } }
    val stops: List<Pair<Double, StyleValue>> = when {
        value is JsonObject -> (value["stops"] as? JsonArray).orEmpty().mapNotNull { stop ->
            val pair = stop as? JsonArray ?: return@mapNotNull null
            val z = pair.getOrNull(0).num() ?: return@mapNotNull null
            literal(pair.getOrNull(1))?.let { z to it }
        }
        value is JsonArray && value.getOrNull(0).str() in setOf("interpolate", "interpolate-hcl", "interpolate-lab") ->
            value.drop(3).chunked(2).mapNotNull { (z, v) -> z.num()?.let { stopZoom -> literal(v)?.let { stopZoom to it } } }
        value is JsonArray && value.getOrNull(0).str() == "step" ->
            listOfNotNull(literal(value.getOrNull(2))?.let { Double.NEGATIVE_INFINITY to it }) +
                value.drop(3).chunked(2).mapNotNull { pair ->
                    if (pair.size < 2) return@mapNotNull null
                    pair[0].num()?.let { stopZoom -> literal(pair[1])?.let { stopZoom to it } }
                }
        else -> emptyList()
    }
    if (stops.isEmpty()) return CompiledStyleProperty { default }
    return CompiledStyleProperty { context -> stops.lastOrNull { it.first <= context.zoom }?.second ?: stops.first().second }
}

private fun jsonValue(element: JsonElement?): Any? {
    val primitive = element as? JsonPrimitive ?: return null
    if (primitive is JsonNull) return null
    return if (primitive.isString) primitive.content else primitive.booleanOrNull ?: primitive.doubleOrNull
}

private fun sameValue(a: Any?, b: Any?): Boolean =
    if (a is Number && b is Number) a.toDouble() == b.toDouble() else a == b

/** Legacy and expression forms of ==, !=, in, !in, has, !has, all, any, none, !; others pass. */
private fun compileFilter(filter: JsonElement?): CompiledStyleFilter {
    val array = filter as? JsonArray ?: return CompiledStyleFilter { true }
    val op = array.getOrNull(0).str() ?: return CompiledStyleFilter { true }
    fun operand(element: JsonElement?): (StyleEvaluationContext) -> Any? {
        val key = element.str()
        val expression = element as? JsonArray
        return when {
            expression != null && expression.getOrNull(0).str() == "get" -> { context -> context.properties[expression.getOrNull(1).str()] }
            expression != null && expression.getOrNull(0).str() == "geometry-type" -> { context -> context.geometryType }
            key == "\$type" -> { context -> context.geometryType }
            key != null -> { context -> context.properties[key] }
            else -> { _ -> null }
        }
    }
    val children by lazy { array.drop(1).map(::compileFilter) }
    return when (op) {
        "all" -> CompiledStyleFilter { context -> children.all { it.matches(context) } }
        "any" -> CompiledStyleFilter { context -> children.any { it.matches(context) } }
        "none" -> CompiledStyleFilter { context -> children.none { it.matches(context) } }
        "!" -> CompiledStyleFilter { context -> !children.first().matches(context) }
        "==", "!=" -> {
            val left = operand(array.getOrNull(1))
            val right = jsonValue(array.getOrNull(2))
            CompiledStyleFilter { context -> sameValue(left(context), right) == (op == "==") }
        }
        "in", "!in" -> {
            val left = operand(array.getOrNull(1))
            val listed = array.getOrNull(2) as? JsonArray
            val values = if (listed != null && listed.getOrNull(0).str() == "literal") {
                (listed.getOrNull(1) as? JsonArray).orEmpty().map(::jsonValue)
            } else {
                array.drop(2).map(::jsonValue)
            }
            CompiledStyleFilter { context -> values.any { sameValue(left(context), it) } == (op == "in") }
        }
        "has", "!has" -> {
            val key = array.getOrNull(1).str()
            CompiledStyleFilter { context -> (key in context.properties) == (op == "has") }
        }
        else -> CompiledStyleFilter { true }
    }
}

/** `#rgb`, `#rrggbb`, `#rrggbbaa`, `rgb()`, `rgba()`, `hsl()`, `hsla()` to ARGB; others are null. */
internal fun parseColor(text: String): Int? {
    val value = text.trim().lowercase()
    if (value.startsWith("#")) {
        val hex = value.substring(1)
        val full = when (hex.length) {
            3, 4 -> hex.map { "$it$it" }.joinToString("")
            6, 8 -> hex
            else -> return null
        }
        val rgb = full.substring(0, 6).toIntOrNull(16) ?: return null
        val alpha = if (full.length == 8) full.substring(6).toIntOrNull(16) ?: return null else 255
        return (alpha shl 24) or rgb
    }
    val match = Regex("^(rgba?|hsla?)\\((.*)\\)$").find(value) ?: return null
    val parts = match.groupValues[2].split(',').map { it.trim() }
    if (parts.size < 3) return null
    val alpha = ((parts.getOrNull(3)?.toDoubleOrNull() ?: 1.0) * 255).toInt().coerceIn(0, 255)
    val (r, g, b) = if (match.groupValues[1].startsWith("rgb")) {
        parts.take(3).map { it.removeSuffix("%").toDoubleOrNull()?.toInt() ?: return null }
    } else {
        val h = (parts[0].toDoubleOrNull() ?: return null) / 360.0
        val s = (parts[1].removeSuffix("%").toDoubleOrNull() ?: return null) / 100.0
        val l = (parts[2].removeSuffix("%").toDoubleOrNull() ?: return null) / 100.0
        val q = if (l < 0.5) l * (1 + s) else l + s - l * s
        val p = 2 * l - q
        fun channel(t0: Double): Int {
            val t = ((t0 % 1.0) + 1.0) % 1.0
            val c = when {
                t < 1.0 / 6 -> p + (q - p) * 6 * t
                t < 0.5 -> q
                t < 2.0 / 3 -> p + (q - p) * (2.0 / 3 - t) * 6
                else -> p
            }
            return (c * 255).toInt()
        }
        listOf(channel(h + 1.0 / 3), channel(h), channel(h - 1.0 / 3))
    }
    return (alpha shl 24) or (r.coerceIn(0, 255) shl 16) or (g.coerceIn(0, 255) shl 8) or b.coerceIn(0, 255)
}
