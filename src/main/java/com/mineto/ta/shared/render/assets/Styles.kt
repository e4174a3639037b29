package com.mineto.ta.shared.render.assets

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

// ---------------- MapTiler raster sources ----------------

/**
 * The MapTiler raster source for the default style. A template without a `{styleId}` token is used
 * as-is under the `maptiler-default` id; the key is appended when the template lacks one.
 */
public fun defaultMaptilerSource(config: TileSourceConfig, key: String = config.apiKey): TileSource =
    TileSource(
        if (config.rasterTemplate.contains("{styleId}")) "maptiler-019ac5c0-30b6-78cd-b6aa-f86271a08479" else "maptiler-default",
        appendApiKeyIfMissing(config.rasterTemplate.replace("{styleId}", "019ac5c0-30b6-78cd-b6aa-f86271a08479"), key),
    )

/**
 * The MapTiler raster source for [styleId]. Falls back to [defaultMaptilerSource] when the raster
 * template has no `{styleId}` token.
 */
public fun maptilerSourceForStyleId(
    styleId: String,
    config: TileSourceConfig,
    key: String = config.apiKey,
): TileSource {
    // Without the token every style id maps to the same default source and cache id.
    if (!config.rasterTemplate.contains("{styleId}")) return defaultMaptilerSource(config, key)
    return TileSource(
        "maptiler-$styleId",
        appendApiKeyIfMissing(config.rasterTemplate.replace("{styleId}", styleId), key),
    )
}

/**
 * Resolve a style: fetch the style, parse label layers,
 * resolve the vector source, then derive the raster base source.
 *
 * Raster uses the first `raster` layer's source template verbatim. A style with no raster source
 * resolves its MapTiler raster render from the style id; a style without an id gets a
 * `STYLE_FALLBACK` warning and the default style.
 *
 * @param styleUrl absolute style-JSON URL.
 * @param fetch HTTP GET for the style and the vector-source TileJSON.
 * @param config raster source config used when the style has no raster layer.
 * @param resolveLabels when false, skip label layers and vector-source resolution.
 * @throws InvalidAssetException when the style JSON is malformed.
 * @throws AssetFetchException when the style fetch fails retryably or forbids fallback.
 */
public suspend fun resolveStyle(
    styleUrl: String,
    fetch: suspend (url: String) -> ByteArray,
    config: TileSourceConfig,
    resolveLabels: Boolean = true,
): ResolvedStyle {
    val warnings = mutableListOf<String>()
    var style: JsonObject? = null
    try {
        style = parseJsonObject(fetch(styleUrl), styleUrl)
    } catch (e: InvalidAssetException) {
        // The style JSON IS the requested style — genuinely malformed => hard failure.
        throw e
    } catch (e: AssetFetchException) {
        // Retryable or fallback-forbidding failures propagate; anything else falls back to the
        // default style.
        if (e.forbidsFallback || e.retryable) throw e
        warnings.add("STYLE_UNREACHABLE: style: style unreachable; using default style")
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        warnings.add("STYLE_UNREACHABLE: style: style unreachable; using default style")
    }

    val key = config.apiKey
    // Immutable copy, so every later check reads the same parsed style.
    val s = style

    // Label DAG: parse label layers + resolve the vector source.
    var vectorSource: TileSource? = null
    var labelLayers: List<LabelLayerSpec> = emptyList()
    // With labels off no TileJSON is fetched; the result has an empty label list and no vector
    // source.
    if (s != null && resolveLabels) {
        labelLayers = parsePlaceLayers(s)
        vectorSource = resolveVectorSource(s, fetch, key)
    }

    // Raster base: follow the rendered style's raster source when present.
    val fromStyle = s?.let { firstRasterSource(it) }
    if (fromStyle != null) {
        // The raster template is used verbatim, with no key appended, unlike the vector template.
        return ResolvedStyle(fromStyle, key, warnings, s, vectorSource, labelLayers)
    }

    // Vector-only style: resolve the MapTiler raster render from the style id; without an id, warn
    // with STYLE_FALLBACK and use the default style.
    val styleId = s?.let { asStringOrNull(it["id"]) }
    // A missing or non-string `id` is treated the same and leads to the default style.
    if (styleId != null) {
        return ResolvedStyle(
            maptilerSourceForStyleId(styleId, config, key), key, warnings, s, vectorSource, labelLayers,
        )
    }
    // An unreachable style already carries STYLE_UNREACHABLE, so each run records only one
    // fallback warning.
    if (s != null) {
        warnings.add("STYLE_FALLBACK: style: vector style has no MapTiler id; using default style")
    }
    return ResolvedStyle(defaultMaptilerSource(config, key), key, warnings, s, vectorSource, labelLayers)
}

// ---------------- raster source ----------------

/**
 * The style's raster base source, or null for a vector-only style. The cache id is namespaced by the
 * source id and the source-template hash.
 */
private fun firstRasterSource(style: JsonObject): TileSource? {
    val sources = asObjectOrNull(style["sources"]) ?: JsonObject(emptyMap())
    val layers = asArrayOrNull(style["layers"]) ?: return null
    for (le in layers) {
        val layer = le as? JsonObject ?: continue
        if (asStringOrNull(layer["type"]) != "raster") continue
        val srcId = asStringOrNull(layer["source"]).orEmpty()
        // Raster layers with no `source` are skipped rather than failing.
        if (srcId.isEmpty()) continue
        val src = asObjectOrNull(sources[srcId]) ?: continue
        // Sources without an inline `tiles` template are skipped; keep walking layers.
        val tmpl = src["tiles"]?.let { asArrayOrNull(it) }?.firstOrNull()?.let { asStringOrNull(it) } ?: continue
        // Sizes are read as doubles and truncated, so 256.0 gives 256 and 511.9 gives 511.
        val size = src["tileSize"]?.let { asDoubleOrNull(it) }?.toInt() ?: DEFAULT_TILE_SIZE_PX
        val maxZoom = src["maxzoom"]?.let { asDoubleOrNull(it) }?.toInt()
        // Namespace the cache by the template so a source change invalidates cleanly.
        val cacheHash = sha256Hex(stripKeyQueryParam(tmpl)).take(12)
        // Example: source `base` gives `style-raster-base-` plus the first 12 hex characters of
        // the hash.
        val id = "style-raster-$srcId-$cacheHash"
        return TileSource(id, tmpl, size, maxZoom)
    }
    return null
}

// ---------------- vector source + label DAG ----------------

/**
 * The style's vector source.
 * A style with no vector source, or a TileJSON fetch that fails non-retryably, yields null and the
 * run proceeds without the vector overlay. Malformed TileJSON and retryable or fallback-forbidding
 * fetch failures propagate.
 */
private suspend fun resolveVectorSource(
    style: JsonObject,
    fetch: suspend (String) -> ByteArray,
    key: String,
): TileSource? {
    val sources = asObjectOrNull(style["sources"]) ?: JsonObject(emptyMap())
    // Prefer the conventional "openmaptiles" source id; fall back to the first vector source in
    // declaration order.
    lateinit var vsrc: JsonObject
    var vectorID: String? = null
    val preferred = asObjectOrNull(sources["openmaptiles"])
    // "openmaptiles" is chosen only when its type is `vector`; an entry of another type under that
    // id falls through to the scan.
    if (preferred != null && asStringOrNull(preferred["type"]) == "vector") {
        vectorID = "openmaptiles"
        vsrc = preferred
    } else {
        for ((sid, se) in sources) {
            val so = se as? JsonObject ?: continue
            if (asStringOrNull(so["type"]) == "vector") {
                vectorID = sid
                vsrc = so
                break
            }
        }
    }
    // `vsrc` is assigned together with `vectorID`, so it is only read once an id was found.
    if (vectorID == null) return null

    // Tiles declared directly vs. a `url` indirection to a TileJSON document.
    var tiles = asArrayOrNull(vsrc["tiles"])
    // The style's own `maxzoom` wins; the TileJSON value below only fills it when the style gives
    // none.
    var maxZoom: Int? = vsrc["maxzoom"]?.let { asDoubleOrNull(it) }?.toInt()
    if (tiles.isNullOrEmpty()) {
        val tileJSONURL = asStringOrNull(vsrc["url"]) ?: return null
        val doc: JsonObject
        try {
            val body = fetch(tileJSONURL)
            doc = parseJsonObject(body, tileJSONURL)
        } catch (e: AssetFetchException) {
            if (e.forbidsFallback || e.retryable) throw e
            return null
        } catch (e: InvalidAssetException) {
            throw e
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            return null
        }
        tiles = asArrayOrNull(doc["tiles"])
        // Tiles always come from the TileJSON here, but maxzoom is taken from it only as a
        // fallback.
        if (maxZoom == null) maxZoom = doc["maxzoom"]?.let { asDoubleOrNull(it) }?.toInt()
    }
    if (tiles.isNullOrEmpty()) return null
    // Only the first template is used; a non-string first entry drops the vector source.
    val tmpl = tiles.firstOrNull()?.let { asStringOrNull(it) } ?: return null

    var finalTmpl = tmpl
    if (key.isNotEmpty() && !finalTmpl.contains("key=")) {
        val sep = if (finalTmpl.contains("?")) "&" else "?"
        finalTmpl = finalTmpl + sep + "key=" + key
    }
    val size = vsrc["tileSize"]?.let { asDoubleOrNull(it) }?.toInt() ?: DEFAULT_TILE_SIZE_PX
    // Namespaced by the source id and the key-stripped template hash, so a template change
    // changes the cache id.
    val tmplHash = sha256Hex(stripKeyQueryParam(finalTmpl)).take(12)
    val cacheKey = "style-vector-$vectorID-$tmplHash"
    return TileSource(cacheKey, finalTmpl, size, maxZoom)
}

private fun parseJsonObject(bytes: ByteArray, url: String): JsonObject {
    val element = try {
        Json.parseToJsonElement(bytes.decodeToString())
    } catch (e: Exception) {
        throw InvalidAssetException("malformed JSON at $url", e)
    }
    // Valid JSON that is an array or primitive is still rejected as an invalid asset.
    return element as? JsonObject ?: throw InvalidAssetException("JSON at $url is not an object")
}
