package com.mineto.ta.shared.catalogue

import com.obtarix.routemap.ModelType
import kotlin.time.Instant

/** Backend type value that marks an overlay element. */
private const val ELEMENT_WIRE_TYPE = "pin"

/** Backend category value that marks an effect. */
private const val EFFECT_WIRE_CATEGORY = "effect"

/**
 * Stripped from enum names so a bare "LAND" matches MODEL_TYPE_LAND.
 */
private const val MODEL_TYPE_ENUM_PREFIX = "MODEL_TYPE_"

/**
 * Groups a vocabulary item for pickers. Elements are identified by `type == "pin"`;
 * otherwise the backend `category` tells effects apart, and everything else is a
 * vehicle. Note `category` is free-text: effect detection is exact and
 * case-insensitive, leaving variant spellings as vehicles.
 */
fun roleOf(wire: CatalogueModelWire): CatalogueRole = when {
    // Checked before category, so a pin whose category is "effect" still groups as an element,
    // never an effect.
    wire.type.equals(ELEMENT_WIRE_TYPE, ignoreCase = true) ->
        CatalogueRole.ELEMENT
    // A null category compares as null, not true, so items without a category fall through to
    // vehicle.
    wire.category?.equals(EFFECT_WIRE_CATEGORY, ignoreCase = true) == true ->
        CatalogueRole.EFFECT
    else -> CatalogueRole.VEHICLE
}

/**
 * Resolves the backend's string/enum `type` to the typed [ModelType]. Accepts both
 * the canonical enum name (`"MODEL_TYPE_LAND"`) and the bare suffix (`"LAND"`),
 * falling back to [ModelType.MODEL_TYPE_LAND].
 */
fun modelTypeOf(wire: CatalogueModelWire): ModelType =
    ModelType.entries.firstOrNull { entry ->
        entry.name.equals(wire.type, ignoreCase = true)
                || entry.name.removePrefix(MODEL_TYPE_ENUM_PREFIX)
            .equals(wire.type, ignoreCase = true)
    } ?: ModelType.MODEL_TYPE_LAND

/** Maps the wire DTO to a clean domain [CatalogueModel]. */
fun CatalogueModelWire.toDomain(): CatalogueModel = CatalogueModel(
    id = id,
    name = name,
    role = roleOf(this),
    type = modelTypeOf(this),
    premium = premium,
    freeForDays = free_for,
    createdAtEpochMillis = created_at.toEpochMillisecondsOrZero(),
    country = country,
    category = category,
    markerId = marker?.id?.takeIf { it != 0 },
    markerName = marker?.name?.takeIf { it.isNotBlank() },
    markerImageUrl = marker?.image?.takeIf { it.isNotBlank() },
    glbs = glb_files.map { glb ->
        CatalogueGlb(id = glb.id, index = glb.index, url = glb.file)
    },
    textures = textures.map { texture ->
        CatalogueTexture(
            id = texture.id,
            textureUrl = texture.texture?.takeIf { it.isNotBlank() },
            thumbnailUrl = texture.thumbnail,
        )
    },
)

/** Parses an ISO-8601 timestamp to epoch millis; missing or malformed values give 0. */
private fun String?.toEpochMillisecondsOrZero(): Long = try {
    // A null input short-circuits to 0 without parsing.
    this?.let { Instant.parse(it) }?.toEpochMilliseconds() ?: 0L
} catch (e: IllegalArgumentException) {
    // A malformed timestamp yields 0 instead of throwing, so one bad date never fails the whole
    // mapping.
    0L
}
