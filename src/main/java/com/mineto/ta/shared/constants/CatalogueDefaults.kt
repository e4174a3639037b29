package com.mineto.ta.shared.constants

/** Path of the catalogue models endpoint. */
const val CATALOGUE_ENDPOINT_PATH: String = "travel_animator/v0/android/models/"

/** Number of the first catalogue page. */
const val CATALOGUE_FIRST_PAGE: Int = 1

/** Directory name of the catalogue snapshot. */
const val CATALOGUE_SNAPSHOT_DIRECTORY_NAME: String = "catalogue"

/** Cache namespace for catalogue model bytes. */
const val CATALOGUE_BYTES_NAMESPACE: String = "catalogue-models"

/** Default vehicle model and texture IDs. */
const val DEFAULT_VEHICLE_MODEL_ID: Int = 104
/**
 * Texture ID of the default vehicle, paired with DEFAULT_VEHICLE_MODEL_ID above.
 */
const val DEFAULT_VEHICLE_TEXTURE_ID: Int = 109
