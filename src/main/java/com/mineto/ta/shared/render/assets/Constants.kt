/*
 * Holds shared values: the allowed asset file extensions, the query parameter names treated as
 * secrets, cache directory naming and size limits, map tile and label layer settings, terrain
 * settings and lighting defaults.
 */
package com.mineto.ta.shared.render.assets

/**
 * Every entry keeps its leading dot, the same form as FALLBACK_ASSET_EXTENSION, which is itself a
 * member of this set.
 */
val SAFE_ASSET_EXTENSIONS = setOf(
    ".bin",
    ".glb",
    ".gltf",
    ".json",
    ".jpg",
    ".jpeg",
    ".png",
    ".webp",
)

internal const val FALLBACK_ASSET_EXTENSION = ".bin"

internal const val REDACTED_PLACEHOLDER = "***"

/**
 * All entries are lowercase, and a Kotlin set lookup is case-sensitive, so a name only matches in
 * this exact lowercase form.
 */
internal val SECRET_QUERY_PARAM_NAMES = setOf(
    "key",
    "api_key",
    "apikey",
    "access_token",
    "token",
    "signature",
)

internal const val ASSET_CACHE_DIRECTORY_NAME = "assets"
internal const val ASSET_CACHE_TEMP_SUFFIX = ".tmp"
internal const val ASSET_CACHE_NAMESPACE_CHARS = 16

/** 4 GiB. */
internal const val DEFAULT_TARGET_TILE_CACHE_BYTES = 4_294_967_296L

internal val DEFAULT_TILE_SIZE_PX: Int = 512

const val DEFAULT_MAPTILER_STYLE_ID = "019ac5c0-30b6-78cd-b6aa-f86271a08479"

val PLACE_LABEL_SOURCE_LAYERS = setOf(
    "place",
    "continent_label",
    "country_label",
    "country_disputed_label",
    "state_label",
    "city_label",
    "town_label",
    "place_label",
    "island_label",
    "archipelago_label",
)

/**
 * This default is also a member of PLACE_LABEL_SOURCE_LAYERS.
 */
const val DEFAULT_PLACE_LABEL_SOURCE_LAYER = "place"

/**
 * Every entry here also appears in PLACE_LABEL_SOURCE_LAYERS, so this set is a subset of it.
 */
val ADMINISTRATIVE_MAP_LABEL_SOURCE_LAYERS = setOf(
    "place",
    "country_label",
    "country_disputed_label",
    "state_label",
)

val ADMINISTRATIVE_MAP_LABEL_CLASSES = setOf(
    "country",
    "state",
    "province",
)

const val TERRAIN_EXAGGERATION: Double = 5.0

const val DEFAULT_TERRAIN_MAX_ZOOM = 12

internal const val MAPBOX_LIGHT_GAMMA: Double = 2.2

internal const val TILE_CACHE_MAINTENANCE_YIELD_FILES = 64

internal const val MAPBOX_LIGHT_DEFAULT_INTENSITY = 0.5

internal const val MAPBOX_LIGHT_DEFAULT_AZIMUTH_DEGREES = 210.0

internal const val MAPBOX_LIGHT_DEFAULT_POLAR_DEGREES = 30.0

internal const val MAPBOX_AMBIENT_DIRECTION_REDUCTION: Double = 0.3

internal const val MAPBOX_VERTICAL_FACTOR_MINIMUM: Double = 0.92

/** Rec. 709 luminance weight for the red channel. */
internal const val MAPBOX_LUMINANCE_RED: Double = 0.2126

/** Rec. 709 luminance weight for the green channel. */
internal const val MAPBOX_LUMINANCE_GREEN: Double = 0.7152

/** Rec. 709 luminance weight for the blue channel. */
internal const val MAPBOX_LUMINANCE_BLUE: Double = 0.0722
