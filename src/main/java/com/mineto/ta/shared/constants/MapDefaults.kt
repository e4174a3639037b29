/*
 * Holds the id, name, thumbnail and style URL of two map presets, a default and a terrain map,
 * plus a style request path fragment and a directory name for stored style snapshots.
 */
package com.mineto.ta.shared.constants

const val DEFAULT_MAP_ID = 17
const val DEFAULT_MAP_NAME = "Default"
const val DEFAULT_MAP_THUMBNAIL_URL = "https://dashboard.app-studio.example/media/ta/maps/Default.png"
const val DEFAULT_MAP_STYLE_URL = "https://dashboard.app-studio-maps.example/maps/default.json"
const val MAP_STYLE_ENDPOINT_PATH = "travel_animator/v0/maps/"
const val MAP_STYLE_SNAPSHOT_DIRECTORY_NAME = "map-styles"

const val TERRAIN_MAP_ID = 59
const val TERRAIN_MAP_NAME = "Terrain"
const val TERRAIN_MAP_THUMBNAIL_URL =
    "https://dashboard.app-studio.example/media/ta/maps/terrain-stadia-new.png"
/**
 * This path is MAP_STYLE_ENDPOINT_PATH followed by TERRAIN_MAP_ID, so changing either one leaves
 * this URL out of step.
 */
const val TERRAIN_MAP_STYLE_URL =
    "https://dashboard.app-studio.example/travel_animator/v0/maps/59/"
