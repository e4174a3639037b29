// Stand-in for the Rentile engine's TileJSON acquirer (the engine is not part of this project):
// fetches through ResourceLoader and parses the JSON plainly, with the JSON parse the sprite and
// GeoJSON acquirers share.
package com.selrivex.rentile.internal.metadata

import com.selrivex.rentile.ResourceClass
import com.selrivex.rentile.ResourceDecodeException
import com.selrivex.rentile.internal.ResourceLoader
import com.selrivex.rentile.internal.resolveUrl
import com.selrivex.rentile.internal.style.SourceBounds
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** The parts of a TileJSON document a source needs; tile templates are absolute. */
internal class ResolvedTileJson(
    val tiles: List<String>,
    val minZoom: Int?,
    val maxZoom: Int?,
    val bounds: SourceBounds?,
    val scheme: String?,
)

internal fun parseJsonObject(bytes: ByteArray, resourceClass: ResourceClass, id: String): JsonObject =
    try {
        Json.parseToJsonElement(bytes.decodeToString()).jsonObject
    } catch (failure: Exception) {
        throw ResourceDecodeException("Resource is not a JSON object", resourceClass, id, cause = failure)
    }

internal class TileJsonResourceAcquirer(private val loader: ResourceLoader) {
    suspend fun acquire(url: String): ResolvedTileJson {
        val doc = parseJsonObject(loader.load(ResourceClass.TILEJSON, url, "tilejson"), ResourceClass.TILEJSON, "tilejson")
        val bounds = doc["bounds"]?.jsonArray?.mapNotNull { it.jsonPrimitive.doubleOrNull }?.takeIf { it.size == 4 }
        return ResolvedTileJson(
            tiles = doc["tiles"]?.jsonArray?.map { resolveUrl(url, it.jsonPrimitive.content) }.orEmpty(),
            minZoom = doc["minzoom"]?.jsonPrimitive?.intOrNull,
            maxZoom = doc["maxzoom"]?.jsonPrimitive?.intOrNull,
            bounds = bounds?.let { SourceBounds(it[0], it[1], it[2], it[3]) },
            scheme = doc["scheme"]?.jsonPrimitive?.content,
        )
    }
}
