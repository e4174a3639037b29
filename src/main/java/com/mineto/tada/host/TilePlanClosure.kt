package com.mineto.tada.host

import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.render.math.tiles.TerrainTilePlanSpec
import com.mineto.ta.shared.render.math.tiles.TileKind
import com.mineto.ta.shared.render.math.tiles.TileSourceSpec
import com.mineto.ta.shared.render.math.tiles.planRequiredTerrainTilesForRange
import com.mineto.ta.shared.render.math.tiles.planRequiredTiles
import com.mineto.ta.shared.render.session.controlPoints
import com.obtarix.routemap.ipc.ExportConfig
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** The wire-schema version of the `requirements` artefact this module emits. */
internal const val TILE_CLOSURE_SCHEMA_VERSION: Int = 1

/** The `kind` name written for a planned category. */
internal fun TileKind.wireName(): String = when (this) {
    TileKind.RASTER -> "raster"
    TileKind.OCEAN_MASK -> "ocean-mask"
    TileKind.VECTOR -> "vector"
    TileKind.TERRAIN -> "terrain"
}

/**
 * Plan the cold-cache tile closure for a validated config: the shared `planRequiredTiles` /
 * `planRequiredTerrainTilesForRange` is the single derivation, fed the route's marker control
 * points for terrain, as the session plans them.
 */
internal fun planTileClosure(
    plan: FramePlan,
    config: ExportConfig,
    sources: TileClosureSources,
): TileClosure {
    val viewport = plan.width to plan.height
    // Lowercased enum name, or an empty string when there is no animation state or projection
    // name; only the exact value "globe" disables terrain below.
    val projection = config.animation_state?.projection_name?.name.orEmpty().lowercase()

    // One required-tile set for base + vector; split it back by kind, which is the planner's
    // explicit output tag.
    val baseAndVector = planRequiredTiles(
        plan = plan,
        viewport = viewport,
        rasterSource = sources.raster,
        projection = projection,
        vectorSource = sources.vector,
    )

    // Groups are built raster, vector, terrain, and the encoder writes them in this order. The
    // raster group is always present, even when it holds no tiles.
    val groups = buildList {
        // Only RASTER and VECTOR tiles are kept from the shared plan; tiles of any other kind in
        // it belong to no group.
        add(TileClosureGroup(TileKind.RASTER, sources.raster, baseAndVector.filter { it.kind == TileKind.RASTER }))
        sources.vector?.let { vector ->
            add(TileClosureGroup(TileKind.VECTOR, vector, baseAndVector.filter { it.kind == TileKind.VECTOR }))
        }
        // Terrain tiles are planned only when a terrain spec is given and the projection is not the globe.
        sources.terrain?.takeIf { projection != "globe" }?.let { terrainSpec ->
            val terrain = planRequiredTerrainTilesForRange(
                plan = plan,
                viewport = viewport,
                terrain = terrainSpec,
                controlPoints = controlPoints(config.route_points),
                rangeStart = 0,
                rangeEndExclusive = plan.states.size,
                rasterSource = sources.raster,
            )
            // The group carries the terrain tile source, so the encoded max_zoom is that source's
            // own, not terrainSpec.maxZoom.
            add(TileClosureGroup(TileKind.TERRAIN, terrainSpec.tileSource, terrain))
        }
    }

    // stateCount is the same plan.states.size used as the terrain frame range end.
    return TileClosure(projection, viewport, plan.states.size, groups)
}

/**
 * Parse the `--sources` JSON config into the [TileClosureSources] the planner needs.
 *
 * Each category maps from a JSON `tile_source` object naming its `template` / `cache_key` /
 * `tile_size` / integer `max_zoom`. `vector_source` and `terrain` are optional. A path that is not a
 * file is a [UsageException]; malformed JSON or a missing/mistyped field is an [InvalidConfigException].
 */
internal fun parseTileClosureSources(file: File): TileClosureSources {
    // A missing or directory path is a usage error, kept apart from bad file content.
    if (!file.isFile) throw UsageException("--sources is not a file: $file")
    val root = readJsonObject(file)

    // An absent or JSON-null `tile_source` fails here, since vector and terrain alone cannot form
    // a closure.
    val rasterElement = root["tile_source"]
    val raster = tileSourceSpec(rasterElement, "tile_source")
        ?: throw InvalidConfigException(
            "--sources has no `tile_source` object; a closure needs at least the base raster source ($file)",
        )

    return TileClosureSources(
        raster = raster,
        vector = tileSourceSpec(root["vector_source"], "vector_source"),
        terrain = terrainSpec(root["terrain"]),
    )
}

/** Parse the file to a JSON object, or throw [InvalidConfigException] with a hint. */
private fun readJsonObject(file: File): JsonObject {
    val text = file.readText()
    val root: JsonElement = try {
        Json.parseToJsonElement(text)
    } catch (cause: IllegalArgumentException) {
        throw InvalidConfigException("--sources is not valid JSON: $file", cause)
    }
    // A top-level array or scalar is valid JSON but still rejected.
    return root as? JsonObject
        ?: throw InvalidConfigException("--sources is not a JSON object: $file")
}

/**
 * Read one `tile_source` JSON object into a [TileSourceSpec], or `null` when the key is absent/`null`.
 * [path] names the key for the hint. `cache_key` is required; `tile_size` defaults to 512; integer
 * `max_zoom` and `template` are optional.
 */
private fun tileSourceSpec(element: JsonElement?, path: String): TileSourceSpec? {
    if (element == null || element is JsonNull) return null
    val base = element as? JsonObject
        ?: throw InvalidConfigException("--sources `$path` is not a JSON object")
    val cacheKey = string(base["cache_key"], "$path.cache_key")
        ?: throw InvalidConfigException("--sources `$path` has no string `cache_key`")
    // 512 applies only when the key is absent or JSON-null; an explicit 0 or negative is rejected
    // below.
    val tileSize = int(base["tile_size"], "$path.tile_size") ?: 512
    if (tileSize <= 0) {
        throw InvalidConfigException("--sources `$path.tile_size` must be positive, got $tileSize")
    }
    // Stays null when absent and is then written as JSON null.
    val maxZoom = int(base["max_zoom"], "$path.max_zoom")
    if (maxZoom != null && maxZoom < 0) {
        throw InvalidConfigException("--sources `$path.max_zoom` must not be negative, got $maxZoom")
    }

    // `template` is optional and defaults to empty.
    val template = string(base["template"], "$path.template").orEmpty()
    return TileSourceSpec(cacheKey = cacheKey, template = template, tileSize = tileSize, maxZoom = maxZoom)
}

/** Read the `terrain` JSON object into a [TerrainTilePlanSpec] (reuses [tileSourceSpec]), or `null`. */
private fun terrainSpec(element: JsonElement?): TerrainTilePlanSpec? {
    if (element == null || element is JsonNull) return null
    val base = element as? JsonObject
        ?: throw InvalidConfigException("--sources `terrain` is not a JSON object")
    val tileSource = tileSourceSpec(base["tile_source"], "terrain.tile_source")
        ?: throw InvalidConfigException("--sources `terrain` has no `tile_source` object")
    // Unlike a tile source's own max_zoom, this one is required.
    val maxZoom = int(base["max_zoom"], "terrain.max_zoom")
        ?: throw InvalidConfigException("--sources `terrain` has no integer `max_zoom`")
    if (maxZoom < 0) throw InvalidConfigException("--sources `terrain.max_zoom` must not be negative, got $maxZoom")
    return TerrainTilePlanSpec(tileSource = tileSource, maxZoom = maxZoom)
}

/** An optional string; `null` when absent/JSON-null, throws when present but not a string. */
private fun string(element: JsonElement?, path: String): String? {
    if (element == null || element is JsonNull) return null
    val primitive = element as? JsonPrimitive
    // Numbers and booleans are refused, so `"cache_key": 7` is an error rather than "7".
    if (primitive == null || primitive.isString.not()) {
        throw InvalidConfigException("--sources `$path` is not a string")
    }
    return primitive.content
}

/** An optional integer; `null` when absent/JSON-null, throws when it is not an integer number. */
private fun int(element: JsonElement?, path: String): Int? {
    if (element == null || element is JsonNull) return null
    val primitive = element as? JsonPrimitive
    // A quoted "12" is refused. A boolean passes this check but fails the integer parse below. So
    // do 12.5 and values beyond Int range such as 3000000000.
    if (primitive == null || primitive.isString) {
        throw InvalidConfigException("--sources `$path` is not a number")
    }
    return primitive.content.toIntOrNull()
        ?: throw InvalidConfigException("--sources `$path` is not an integer: ${primitive.content}")
}

/** Deterministic, pretty JSON encoding of the per-category requirements. */
internal fun encodeTileClosure(closure: TileClosure): ByteArray {
    // Capacity hint only, at about 12 chars per tile. For example, 1000 tiles reserves 13024
    // chars, and the builder still grows if more are needed.
    val json = StringBuilder(1024 + closure.tileCount * 12)
    json.append("{\n")
    json.append("  \"schema_version\": ").append(TILE_CLOSURE_SCHEMA_VERSION).append(",\n")
    // JsonPrimitive's string form is quoted and escaped, so any projection name stays valid JSON.
    json.append("  \"projection\": ").append(JsonPrimitive(closure.projection)).append(",\n")
    val (viewportWidth, viewportHeight) = closure.viewport
    json.append("  \"viewport\": {\"width\": ").append(viewportWidth).append(", \"height\": ").append(viewportHeight).append("},\n")
    json.append("  \"state_count\": ").append(closure.stateCount).append(",\n")
    json.append("  \"tile_count\": ").append(closure.tileCount).append(",\n")
    json.append("  \"requirements\": [\n")
    closure.groups.forEachIndexed { groupIndex, group ->
        json.append("    {\n")
        json.append("      \"kind\": ").append(JsonPrimitive(group.kind.wireName())).append(",\n")
        json.append("      \"cache_key\": ").append(JsonPrimitive(group.source.cacheKey)).append(",\n")
        json.append("      \"tile_size\": ").append(group.source.tileSize).append(",\n")
        // A missing max zoom is written as the literal null, keeping the key present in every
        // group.
        json.append("      \"max_zoom\": ").append(group.source.maxZoom?.toString() ?: "null").append(",\n")
        json.append("      \"tile_count\": ").append(group.tiles.size).append(",\n")
        json.append("      \"tiles\": [")
        group.tiles.forEachIndexed { tileIndex, tile ->
            if (tileIndex > 0) json.append(", ")
            // Each tile is written as [z, x, y], in that order.
            json.append('[').append(tile.z).append(", ").append(tile.x).append(", ").append(tile.y).append(']')
        }
        json.append("]\n")
        // A comma follows every group but the last, so the array never has a trailing comma.
        json.append("    }").append(if (groupIndex == closure.groups.lastIndex) "\n" else ",\n")
    }
    json.append("  ]\n")
    json.append("}\n")
    return json.toString().toByteArray(Charsets.UTF_8)
}
